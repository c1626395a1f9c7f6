// Stand-in for the app's backend (the real one cannot be had here). It serves every endpoint the app
// calls, with the catalogue from data.json and users, sessions and OTPs held in memory. An OTP is
// printed to this log, since no SMS can be sent. Start: `node server.js` (port from PORT, default 8080).
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { Server } = require('socket.io');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const users = new Map();      // id -> user (with its password hash)
const sessions = new Map();   // token -> user id
const otps = new Map();       // "dialcode mobile" -> { code, verified, expires }
const media = new Map();      // path -> { type, bytes }
const OTP_TTL_MS = 10 * 60 * 1000;

class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}

const hash = (password, salt = crypto.randomBytes(16).toString('hex')) =>
  `${salt}:${crypto.scryptSync(password, salt, 32).toString('hex')}`;
const passwordMatches = (password, stored) => {
  const [salt, digest] = stored.split(':');
  return crypto.timingSafeEqual(Buffer.from(digest, 'hex'), crypto.scryptSync(password, salt, 32));
};
const newId = () => crypto.randomBytes(12).toString('hex');
const phoneKey = (body) => `${body.dialcode || '977'} ${body.mobile}`;

function requireFields(body, ...names) {
  for (const name of names) {
    if (body[name] === undefined || body[name] === null || String(body[name]).trim() === '') {
      throw new HttpError(400, `${name} is required`);
    }
  }
}

function validMobile(body) {
  requireFields(body, 'mobile');
  if (!/^\d{10}$/.test(String(body.mobile))) throw new HttpError(400, 'Please enter a valid 10 digit phone number');
}

function findUserByMobile(body) {
  for (const user of users.values()) if (user.mobile === String(body.mobile) && user.dialcode === (body.dialcode || '977')) return user;
  return null;
}

/** The user as the app reads it: no password hash. */
function publicUser(user) {
  const { passwordHash, ...rest } = user;
  return rest;
}

function startSession(user) {
  const token = crypto.randomBytes(32).toString('hex');
  sessions.set(token, user.id);
  return { user: publicUser(user), token, refreshToken: crypto.randomBytes(32).toString('hex') };
}

/** The signed-in user, or null when no token came; a token the server does not hold is refused. */
function sessionUser(req) {
  const header = req.headers.authorization || '';
  if (!header.startsWith('Bearer ')) return null;
  const id = sessions.get(header.slice(7));
  if (!id || !users.has(id)) throw new HttpError(401, 'Your session has expired. Please sign in again.');
  return users.get(id);
}

function requireUser(req) {
  const user = sessionUser(req);
  if (!user) throw new HttpError(401, 'Please sign in first.');
  return user;
}

/** Checks an OTP sent to the phone; a right one stays usable until it expires or is spent. */
function checkOtp(body) {
  requireFields(body, 'otp');
  const entry = otps.get(phoneKey(body));
  if (!entry || entry.expires < Date.now() || entry.code !== String(body.otp)) throw new HttpError(400, 'Invalid or expired OTP');
  return entry;
}

function paged(list, query, defaultLimit = 10) {
  const page = Math.max(1, parseInt(query.get('page') || '1', 10) || 1);
  const limit = Math.max(1, parseInt(query.get('limit') || String(defaultLimit), 10) || defaultLimit);
  return { page, limit, total: list.length, totalPages: Math.ceil(list.length / limit), items: list.slice((page - 1) * limit, page * limit) };
}

const routes = {
  'POST /api/student/status/check': (req) => {
    const user = sessionUser(req);
    return { data: { isLoggedIn: !!user, updateRequired: process.env.UPDATE_REQUIRED === '1' || !!data.settings.updateRequired } };
  },
  'POST /api/student/notification/refresh': (req, body) => {
    const user = requireUser(req);
    requireFields(body, 'deviceToken');
    user.deviceToken = body.deviceToken;
    return { message: 'Device token updated' };
  },
  'POST /api/student/check': (req, body) => {
    validMobile(body);
    return { data: { isRegistered: !!findUserByMobile(body) } };
  },
  'POST /api/student/login': (req, body) => {
    validMobile(body);
    requireFields(body, 'password');
    const user = findUserByMobile(body);
    if (!user || !passwordMatches(String(body.password), user.passwordHash)) throw new HttpError(400, 'Invalid phone number or password');
    return { data: startSession(user) };
  },
  'POST /api/student/otp': (req, body) => {
    validMobile(body);
    const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    otps.set(phoneKey(body), { code, expires: Date.now() + OTP_TTL_MS });
    console.log(`OTP for +${phoneKey(body).replace(' ', ' ')}: ${code}`);
    return { message: 'OTP sent' };
  },
  'POST /api/student/verify-otp': (req, body) => {
    validMobile(body);
    checkOtp(body);
    const user = findUserByMobile(body);
    return user ? { data: startSession(user) } : { message: 'OTP verified' };
  },
  'POST /api/student/register': (req, body) => {
    validMobile(body);
    requireFields(body, 'fullName', 'email', 'gender', 'qualification', 'password');
    if (findUserByMobile(body)) throw new HttpError(409, 'This phone number is already registered');
    checkOtp(body);
    const qualification = data.qualifications.find((q) => q.id === body.qualification);
    if (!qualification) throw new HttpError(400, 'Unknown qualification');
    const id = newId();
    let avatar = null;
    if (body.avatar) {
      avatar = `media/avatars/${id}.png`;
      media.set(`/${avatar}`, { type: 'image/png', bytes: Buffer.from(body.avatar, 'base64') });
    }
    const user = {
      id, fullName: String(body.fullName).trim(), mobile: String(body.mobile), dialcode: body.dialcode || '977',
      email: body.email, gender: body.gender, avatar,
      qualification: { name: qualification.name, _id: qualification.id },
      prepareCourse: data.settings.defaultCourse || null, prepareSubcourse: data.settings.defaultSubCourse || null,
      passwordHash: hash(String(body.password)),
    };
    users.set(id, user);
    otps.delete(phoneKey(body));
    return { data: startSession(user) };
  },
  'POST /api/student/forgot-reset-phone-password': (req, body) => {
    validMobile(body);
    requireFields(body, 'password');
    checkOtp(body);
    const user = findUserByMobile(body);
    if (!user) throw new HttpError(404, 'No account with this phone number');
    user.passwordHash = hash(String(body.password));
    otps.delete(phoneKey(body));
    return { message: 'Password changed' };
  },
  'POST /api/student/sendVerificationOtpToEmail': (req, body) => {
    requireFields(body, 'email');
    const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    console.log(`E-mail OTP for ${body.email}: ${code}`);
    return { message: 'OTP sent to your e-mail' };
  },
  'GET /api/qualification/list': () => ({ data: data.qualifications.map(({ id, name }) => ({ id, name })) }),
  'GET /api/qualification/list/affiliate': (req, body, query) => {
    const qualification = data.qualifications.find((q) => q.id === query.get('qualification'));
    if (!qualification) throw new HttpError(404, 'Unknown qualification');
    return { data: qualification.affiliates || [] };
  },
  'GET /api/student/address': () => ({ data: data.addresses }),
  'POST /api/student/login/qr': (req, body) => {
    const user = requireUser(req);
    requireFields(body, 'token');
    const room = `qr:${body.token}`;
    if (!io.sockets.adapter.rooms.get(room)) throw new HttpError(404, 'This QR code has expired');
    io.to(room).emit('qr-login', JSON.stringify({ data: startSession(user) }));
    return { message: 'Signed in on the other device' };
  },
  'GET /ipinfo': (req) => ({ ip: req.socket.remoteAddress, city: data.settings.city, country: data.settings.country }),
};

/** A multipart form: its text fields, and its files under `files` by field name. */
function parseMultipart(buffer, boundary) {
  const body = { files: {} };
  const delimiter = Buffer.from(`--${boundary}`);
  let start = buffer.indexOf(delimiter);
  while (start !== -1) {
    const next = buffer.indexOf(delimiter, start + delimiter.length);
    if (next === -1) break;
    const part = buffer.subarray(start + delimiter.length + 2, next - 2);
    const headerEnd = part.indexOf('\r\n\r\n');
    const headers = part.subarray(0, headerEnd).toString('utf8');
    const content = part.subarray(headerEnd + 4);
    const name = /name="([^"]*)"/.exec(headers)?.[1];
    const filename = /filename="([^"]*)"/.exec(headers)?.[1];
    if (name) {
      if (filename !== undefined) body.files[name] = { filename, bytes: content };
      else body[name] = content.toString('utf8');
    }
    start = next;
  }
  return body;
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
      const buffer = Buffer.concat(chunks);
      const boundary = /multipart\/form-data;.*boundary=("?)([^";]+)\1/.exec(req.headers['content-type'] || '');
      if (boundary) return resolve(parseMultipart(buffer, boundary[2]));
      const text = buffer.toString('utf8');
      if (!text) return resolve({});
      try { resolve(JSON.parse(text)); } catch (e) { reject(new HttpError(400, 'The request body is not JSON')); }
    });
    req.on('error', reject);
  });
}

const MEDIA_TYPES = { '.pdf': 'application/pdf', '.mp4': 'video/mp4', '.png': 'image/png', '.jpg': 'image/jpeg' };

/** A file of the media folder, or null. */
function mediaFile(pathname) {
  const file = path.join(__dirname, path.normalize(pathname).replace(/^([/\\])+/, ''));
  if (!file.startsWith(path.join(__dirname, 'media')) || !fs.existsSync(file) || !fs.statSync(file).isFile()) return null;
  return { type: MEDIA_TYPES[path.extname(file)] || 'application/octet-stream', bytes: fs.readFileSync(file) };
}

const server = http.createServer(async (req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const send = (status, payload, type = 'application/json') => {
    res.writeHead(status, { 'Content-Type': type });
    res.end(type === 'application/json' ? JSON.stringify(payload) : payload);
  };
  try {
    const file = media.get(url.pathname) || (req.method === 'GET' && mediaFile(url.pathname));
    if (req.method === 'GET' && file) return send(200, file.bytes, file.type);
    const handler = routes[`${req.method} ${url.pathname.replace(/\/+$/, '')}`];
    if (!handler) throw new HttpError(404, `No such endpoint: ${req.method} ${url.pathname}`);
    const body = req.method === 'GET' ? {} : await readBody(req);
    send(200, await handler(req, body, url.searchParams));
  } catch (e) {
    if (!(e instanceof HttpError)) console.error(e);
    send(e.status || 500, { message: e instanceof HttpError ? e.message : 'Something went wrong' });
  }
});

const io = new Server(server);
io.on('connection', (socket) => {
  const { apptoken, token } = socket.handshake.query;
  if (apptoken) {
    socket.join(`qr:${apptoken}`);
    console.log(`Login QR waiting: ${apptoken}`);
  }
  const userId = token && sessions.get(token);
  if (userId) socket.join(`user:${userId}`);
});

require('./catalogue')({ routes, data, users, sessions, media, paged, HttpError, requireUser, io });

module.exports = { server, io, routes, data, users, sessions, media, paged, HttpError, requireUser, sessionUser };

if (require.main === module) {
  const port = parseInt(process.env.PORT || '8080', 10);
  server.listen(port, '127.0.0.1', () => console.log(`Stand-in server on http://127.0.0.1:${port}/`));
}
