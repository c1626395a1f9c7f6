// The stand-in server's catalogue endpoints (see server.js): home, study, content, tests, store,
// payments, laws, notices and live classes, all computed from data.json and what each student did.
'use strict';
const crypto = require('crypto');

module.exports = function register({ routes, data, users, sessions, media, paged, HttpError, requireUser, io }) {
  const purchases = new Map();    // user id -> Set of package ids bought
  const attempts = new Map();     // `${user} ${test}` -> { answers, score }
  const subjective = new Map();   // `${user} ${test}` -> { status, answerPdf }
  const payments = new Map();     // clientId -> { user, packageId, amount, createdAt, verified }
  const gateway = new Map();      // txId -> { clientId, amount, timeStamp, used }
  const seen = new Map();         // user id -> Set of notification ids read

  const byId = (list, id) => list.find((item) => item.id === id);
  const chapter = (id) => byId(data.chapters, id);
  const owned = (user) => purchases.get(user.id) || new Set();
  const ownsSubCourse = (user, subCourseId) => data.packages.some((p) => owned(user).has(p.id) && p.subCourseIds.includes(subCourseId));
  const ownsCourse = (user, courseId) => data.packages.some((p) => owned(user).has(p.id) && p.courseId === courseId);
  const price = (p) => p.packageDiscountprice;
  const free = (p) => price(p) === 0;
  const origin = (req) => `http://${req.headers.host}/`;

  const subCourse = (id) => {
    const s = byId(data.subCourses, id);
    return s && { id: s.id, subCourseName: s.subCourseName, image: s.image, courseId: s.courseId };
  };
  const course = (id) => {
    const c = byId(data.courses, id);
    return c && { id: c.id, courseName: c.courseName, courseDescription: c.courseDescription, media: c.media };
  };
  const pack = (user, p, full = false) => {
    const base = {
      id: p.id, packageName: p.packageName, packagePrice: p.packagePrice, packageDiscountprice: p.packageDiscountprice,
      currency: p.currency, validity: p.validity, bannerImage: p.bannerImage, promotionalImage: p.promotionalImage,
      subCourseIds: p.subCourseIds.map(subCourse), contentType: p.contentType, isPurchased: free(p) || owned(user).has(p.id),
    };
    return full ? { ...base, promoVideoId: p.promoVideoId, courseId: course(p.courseId), description: p.description, language: p.language, instructors: p.instructors } : base;
  };
  const subCourseOf = (item) => chapter(item.chapterId)?.subCourseId;
  const video = (user, v) => ({
    id: v.id, videoName: v.videoName, description: v.description, thumbnail: v.thumbnail, instructor: v.instructor,
    instructorImage: v.instructorImage, note: v.note, duration: String(Number(v.duration) * 60), uploadedAt: v.uploadedAt,
    isPaid: v.isPaid, isPurchased: ownsSubCourse(user, subCourseOf(v)),
  });
  const note = (user, n) => ({
    id: n.id, notesName: n.notesName, notes: n.notes, uploadedAt: n.uploadedAt, description: n.description,
    isPaid: n.isPaid, isPurchased: ownsSubCourse(user, subCourseOf(n)), isDownloaded: false, isShowNew: false,
  });
  const testOwned = (user, t) => (t.chapterId ? ownsSubCourse(user, subCourseOf(t)) : ownsCourse(user, t.courseId));
  const questionsOf = (t) => (t.questions ? data.questionSets[t.questions] : []);
  const test = (user, t) => ({
    id: t.id, title: t.title, description: t.description, isPaid: t.isPaid, isPurchased: testOwned(user, t),
    noOfQuestions: questionsOf(t).length, totalMarks: questionsOf(t).length * t.markPerQuestion, difficulty: t.difficulty,
    isStart: true, duration: t.duration, topic: chapter(t.chapterId)?.subjectName || null,
    submitted: attempts.has(`${user.id} ${t.id}`), instruction: t.description,
  });
  /** A paid item opens only for a student who bought a package holding it. */
  const requireAccess = (user, item, owns) => {
    if (item.isPaid && !owns) throw new HttpError(403, 'Buy the package that holds this to open it');
  };
  const testFor = (user, id) => {
    const t = byId(data.tests, id);
    if (!t) throw new HttpError(404, 'No such test');
    requireAccess(user, t, testOwned(user, t));
    return t;
  };
  const studyPackages = (user) => data.packages.filter((p) => free(p) || owned(user).has(p.id));
  const meetingsOf = (courseId) => data.meetings.filter((m) => !courseId || m.courseId === courseId)
    .map(({ courseId: _, ...meeting }) => meeting);

  // Home
  routes['GET /api/home'] = (req) => {
    const user = requireUser(req);
    return {
      data: {
        categoryPackages: data.courses.map((c) => ({
          title: c.courseName, courseId: c.id, packages: data.packages.filter((p) => p.courseId === c.id).map((p) => pack(user, p)),
        })),
      },
    };
  };
  routes['GET /api/home/package/graph'] = (req) => {
    const user = requireUser(req);
    const subCourses = new Set(studyPackages(user).flatMap((p) => p.subCourseIds));
    const inReach = (item) => subCourses.has(subCourseOf(item)) && (!item.isPaid || ownsSubCourse(user, subCourseOf(item)));
    return {
      data: {
        packages: studyPackages(user).length, videos: data.videos.filter(inReach).length,
        notes: data.notes.filter(inReach).length, tests: data.tests.filter((t) => t.chapterId && inReach(t)).length,
      },
    };
  };
  const notifications = () => data.notices.filter((n) => n.type === '2');
  routes['GET /api/notice/notificatincount'] = (req) => {
    const user = requireUser(req);
    const read = seen.get(user.id) || new Set();
    return { data: { count: notifications().filter((n) => !read.has(n.id)).length } };
  };
  routes['GET /api/notice/notificationstatus'] = (req) => {
    const user = requireUser(req);
    seen.set(user.id, new Set(notifications().map((n) => n.id)));
    return { message: 'Notifications marked as read' };
  };
  routes['GET /api/notice/board'] = (req, body, query) => {
    requireUser(req);
    const type = query.get('type') || '1';
    const list = data.notices.filter((n) => n.type === type).sort((a, b) => (query.get('order') === 'asc' ? 1 : -1) * a.createdAt.localeCompare(b.createdAt));
    return { data: paged(list.map(({ type: _, ...notice }) => notice), query, 30).items };
  };
  routes['GET /api/cms'] = (req, body, query) => {
    const page = data.cms[query.get('type')];
    if (!page) throw new HttpError(404, 'No such page');
    return { data: page };
  };
  routes['GET /api/study/packages'] = (req, body, query) => {
    const user = requireUser(req);
    return {
      data: paged(studyPackages(user), query, 50).items.map((p) => ({
        packageId: { id: p.id, packageName: p.packageName, bannerImage: p.bannerImage, contentType: p.contentType, listOfSubcources: p.subCourseIds.map(subCourse) },
      })),
    };
  };
  routes['GET /api/zoom/live-meetings'] = (req, body, query) => {
    requireUser(req);
    return { data: meetingsOf(query.get('course')) };
  };
  routes['POST /api/zoom/generate-signature'] = (req, body) => {
    requireUser(req);
    const meeting = data.meetings.find((m) => m.meetingNumber === String(body.mtId));
    if (!meeting || meeting.password !== body.mtpwd) throw new HttpError(400, 'This class cannot be joined');
    const signature = crypto.createHmac('sha256', data.settings.zoomSecret).update(`${meeting.meetingNumber}.${Date.now()}`).digest('hex');
    return { data: { signature } };
  };
  routes['POST /api/student/logout'] = (req) => {
    requireUser(req);
    sessions.delete(req.headers.authorization.slice(7));
    return { message: 'Signed out' };
  };
  routes['POST /api/student/delete-account'] = (req) => {
    const user = requireUser(req);
    for (const [token, id] of sessions) if (id === user.id) sessions.delete(token);
    users.delete(user.id);
    return { message: 'Account deleted' };
  };
  routes['POST /api/student/update-data'] = (req, body) => {
    const user = requireUser(req);
    if (body.fullName) user.fullName = String(body.fullName);
    if (body.email) user.email = String(body.email);
    return { message: 'Profile updated' };
  };

  // Content
  routes['GET /api/content/package'] = (req, body, query) => {
    requireUser(req);
    const lists = { video: data.videos, note: data.notes, test: data.tests };
    const item = byId(lists[query.get('type')] || [], query.get('content'));
    if (!item) throw new HttpError(404, 'No such item');
    const holder = data.packages.find((p) => !free(p) && (item.chapterId ? p.subCourseIds.includes(subCourseOf(item)) : p.courseId === item.courseId));
    return { data: { packageId: holder ? holder.id : null } };
  };
  routes['GET /api/content/level'] = (req, body, query) => {
    const user = requireUser(req);
    const id = query.get('id');
    const level = query.get('level');
    let title; let items = []; let chapterIds = [];
    if (level === 'course') {
      title = byId(data.courses, id)?.courseName;
      items = data.subCourses.filter((s) => s.courseId === id).map((s) => subCourse(s.id));
    } else if (level === 'subcourse') {
      title = byId(data.subCourses, id)?.subCourseName;
      const chapters = data.chapters.filter((c) => c.subCourseId === id);
      items = chapters.map((c) => ({ id: c.id, subCourseName: c.subjectName, image: null, courseId: byId(data.subCourses, id)?.courseId }));
      chapterIds = chapters.map((c) => c.id);
    } else if (level === 'subject' || level === 'chapter') {
      title = chapter(id)?.subjectName;
      chapterIds = [id];
    } else throw new HttpError(400, 'Unknown level');
    if (!title) throw new HttpError(404, 'Nothing here');
    const inLevel = (item) => chapterIds.includes(item.chapterId);
    return {
      data: {
        title, subCourses: items, videos: data.videos.filter(inLevel).map((v) => video(user, v)),
        notes: data.notes.filter(inLevel).map((n) => note(user, n)), tests: data.tests.filter(inLevel).map((t) => test(user, t)),
      },
    };
  };
  routes['GET /api/content/chapters'] = (req, body, query) => {
    const user = requireUser(req);
    const type = query.get('type');
    const chapters = data.chapters.filter((c) => c.subCourseId === query.get('subCourse')).map((c) => {
      const of = (list) => list.filter((item) => item.chapterId === c.id);
      const content = type === 'videos' ? { videos: of(data.videos).map((v) => video(user, v)) }
        : type === 'notes' ? { notes: of(data.notes).map((n) => note(user, n)) }
          : { tests: of(data.tests).map((t) => test(user, t)) };
      return { id: c.id, subjectName: c.subjectName, ...content };
    });
    return { data: paged(chapters, query) };
  };

  // Tests
  routes['GET /api/test/list'] = (req, body, query) => {
    const user = requireUser(req);
    const list = data.tests.filter((t) => t.courseId === query.get('course') && t.type === query.get('type')).map((t) => test(user, t));
    return { data: paged(list, query) };
  };
  routes['GET /api/test/detail'] = (req, body, query) => {
    const user = requireUser(req);
    const t = testFor(user, query.get('id'));
    return {
      data: {
        numberOfQuestions: questionsOf(t).length, isPurchased: testOwned(user, t), isStart: true, duration: t.duration,
        topicName: chapter(t.chapterId)?.subjectName || '', testId: t.id, isSubmitted: attempts.has(`${user.id} ${t.id}`),
        from: t.chapterId ? 'study' : 'test', description: t.description, instruction: t.description, topic: null, title: t.title,
        startDate: '', testType: t.type === 'subjective' ? 'SUBJECTIVE' : 'MCQ', isLiveTest: false,
        markPerQuestion: t.markPerQuestion, subjectId: t.chapterId || null, resultDate: t.resultDate || null,
      },
    };
  };
  routes['GET /api/test/attempt-status'] = (req, body, query) => {
    const user = requireUser(req);
    return { data: { attempted: attempts.has(`${user.id} ${query.get('id')}`) || ['pending', 'completed'].includes(subjective.get(`${user.id} ${query.get('id')}`)?.status) } };
  };
  routes['POST /api/test/reattempt'] = (req, body) => {
    const user = requireUser(req);
    requireFields(body, 'testId');
    attempts.delete(`${user.id} ${body.testId}`);
    return { message: 'You can take the test again' };
  };
  /** A practice (untimed) test shows each answer as soon as it is chosen, so its questions carry them. */
  routes['GET /api/test/questions'] = (req, body, query) => {
    const user = requireUser(req);
    const t = testFor(user, query.get('id'));
    const practice = !t.duration;
    return {
      data: questionsOf(t).map((q) => ({
        id: q.id,
        question: {
          id: q.id, question: q.question, media: q.media || null, options: q.options, selected: false,
          answer: practice ? q.answer : null, solution: practice ? q.solution : null, solutionMedia: practice ? q.solutionMedia || null : null,
        },
      })),
    };
  };
  const resultOut = (t) => t.resultDate && Date.parse(t.resultDate) > Date.now();
  routes['POST /api/test/submit'] = (req, body) => {
    const user = requireUser(req);
    requireFields(body, 'testId');
    const t = testFor(user, body.testId);
    const questions = questionsOf(t);
    const chosen = new Map((body.answers || []).map((a) => [a.questionId, a.optionId]));
    const right = questions.filter((q) => chosen.get(q.id) === q.answer).length;
    const score = { totalMarks: questions.length * t.markPerQuestion, totalMarksObtained: right * t.markPerQuestion };
    attempts.set(`${user.id} ${t.id}`, { answers: chosen, score });
    return { data: resultOut(t) ? { resultDate: t.resultDate } : score };
  };
  const attemptOf = (user, id) => {
    const attempt = attempts.get(`${user.id} ${id}`);
    if (!attempt) throw new HttpError(404, 'This test has not been given yet');
    if (resultOut(byId(data.tests, id))) throw new HttpError(403, 'The result is not out yet');
    return attempt;
  };
  routes['GET /api/test/score'] = (req, body, query) => {
    const user = requireUser(req);
    return { data: attemptOf(user, query.get('id')).score };
  };
  routes['GET /api/test/solutions'] = (req, body, query) => {
    const user = requireUser(req);
    const { answers } = attemptOf(user, query.get('id'));
    return {
      data: questionsOf(byId(data.tests, query.get('id'))).map((q) => ({
        id: q.id,
        question: {
          id: q.id, question: q.question, media: q.media || null, selected: true, answer: q.answer, solution: q.solution, solutionMedia: q.solutionMedia || null,
          options: q.options.map((o) => ({ ...o, userSelectedId: answers.get(q.id) || null })),
        },
      })),
    };
  };
  routes['GET /api/test/subjective'] = (req, body, query) => {
    const user = requireUser(req);
    const t = testFor(user, query.get('id'));
    const key = `${user.id} ${t.id}`;
    if (!subjective.has(key)) subjective.set(key, { status: 'started', answerPdf: null });
    const state = subjective.get(key);
    return { data: { questionPdf: t.questionPdf, answerPdf: state.answerPdf, submissionStatus: state.status } };
  };
  routes['POST /api/test/subjective/upload'] = (req, body) => {
    const user = requireUser(req);
    const t = testFor(user, body.testId);
    const file = body.files && body.files.answer;
    if (!file || !file.bytes.subarray(0, 5).toString().startsWith('%PDF')) throw new HttpError(400, 'Please upload your answer as a PDF');
    const path = `media/answers/${user.id}-${t.id}.pdf`;
    media.set(`/${path}`, { type: 'application/pdf', bytes: file.bytes });
    subjective.set(`${user.id} ${t.id}`, { status: 'pending', answerPdf: path });
    return { data: { questionPdf: t.questionPdf, answerPdf: path, submissionStatus: 'pending' } };
  };

  // Videos
  routes['GET /api/video/stream'] = (req, body, query) => {
    const user = requireUser(req);
    const v = byId(data.videos, query.get('id'));
    if (!v) throw new HttpError(404, 'No such video');
    requireAccess(user, v, ownsSubCourse(user, subCourseOf(v)));
    return { data: { link: origin(req) + v.media, type: 'S3_MP4' } };
  };
  routes['GET /api/video/related'] = (req, body, query) => {
    const user = requireUser(req);
    const v = byId(data.videos, query.get('id'));
    if (!v) throw new HttpError(404, 'No such video');
    return { data: data.videos.filter((other) => other.chapterId === v.chapterId).map((other) => video(user, other)) };
  };

  // Laws, courses, contacts
  routes['GET /api/laws'] = (req, body, query) => {
    requireUser(req);
    const groups = data.lawCategories.map((c) => ({ category: c, laws: data.laws.filter((l) => l.categoryId === c.id).slice(0, 3).map(({ categoryId, ...law }) => law) }));
    return { data: paged(groups, query, 2) };
  };
  routes['GET /api/laws/category'] = (req, body, query) => {
    requireUser(req);
    const list = data.laws.filter((l) => l.categoryId === query.get('category')).map(({ categoryId, ...law }) => law);
    return { data: paged(list, query) };
  };
  routes['GET /api/courses'] = () => ({ data: data.courses.map((c) => course(c.id)) });
  routes['GET /api/contacts'] = () => ({
    data: { packagesWithUrls: data.packages.map((p) => ({ id: p.id, bannerImage: p.bannerImage, packageName: p.packageName, contactData: p.contact })) },
  });
  routes['GET /api/package/faq'] = (req, body, query) => ({ data: (byId(data.packages, query.get('id'))?.faqs) || [] });
  routes['GET /api/package/reviews'] = (req, body, query) => ({ data: (byId(data.packages, query.get('id'))?.reviews) || [] });

  // Store and payments
  routes['GET /api/store/packages'] = (req) => {
    const user = requireUser(req);
    return {
      data: data.courses.map((c) => ({ courseName: c.courseName, image: c.media, packages: data.packages.filter((p) => p.courseId === c.id).map((p) => pack(user, p)) })),
    };
  };
  routes['GET /api/package/detail'] = (req, body, query) => {
    const user = requireUser(req);
    const p = byId(data.packages, query.get('id'));
    if (!p) throw new HttpError(404, 'No such package');
    return { data: pack(user, p, true) };
  };
  routes['POST /api/payment/initiate'] = (req, body) => {
    const user = requireUser(req);
    const p = byId(data.packages, body.packageId);
    if (!p) throw new HttpError(404, 'No such package');
    if (owned(user).has(p.id)) throw new HttpError(409, 'You already have this package');
    const clientId = `pay-${crypto.randomBytes(8).toString('hex')}`;
    payments.set(clientId, { user: user.id, packageId: p.id, amount: price(p), createdAt: new Date().toISOString(), verified: false });
    return { data: { clientId, amount: price(p) } };
  };
  /** The gateway stand-in: records a payment of `amount` for `clientId`, as the gateway would. */
  routes['POST /esewa/epay'] = (req, body) => {
    requireFields(body, 'clientId', 'amount');
    const txId = `tx-${crypto.randomBytes(8).toString('hex')}`;
    const timeStamp = new Date().toISOString();
    gateway.set(txId, { clientId: String(body.clientId), amount: Number(body.amount), timeStamp, used: false });
    return { message: `ref-${txId}`, timeStamp, txId };
  };
  /** Records the purchase only for a payment the gateway holds, for this payment and its full amount, not used before. */
  const verify = (req, body) => {
    const user = requireUser(req);
    requireFields(body, 'clientId', 'packageId', 'txId');
    const payment = payments.get(body.clientId);
    const paid = gateway.get(body.txId);
    const valid = payment && paid && !paid.used && payment.user === user.id && payment.packageId === body.packageId
      && paid.clientId === body.clientId && paid.amount === payment.amount;
    if (!valid) throw new HttpError(400, 'The payment could not be verified');
    paid.used = true;
    payment.verified = true;
    if (!purchases.has(user.id)) purchases.set(user.id, new Set());
    purchases.get(user.id).add(payment.packageId);
    return { data: { packageId: payment.packageId, isPurchased: true } };
  };
  routes['POST /api/payment/esewa/verify'] = verify;
  routes['POST /api/payment/direct'] = verify;
  routes['GET /api/student/transactions'] = (req, body, query) => {
    const user = requireUser(req);
    const list = [...payments.entries()].filter(([, p]) => p.user === user.id).reverse().map(([clientId, p]) => {
      const bought = byId(data.packages, p.packageId);
      const until = new Date(p.createdAt);
      until.setMonth(until.getMonth() + (bought.validity.period === 'Months' ? bought.validity.valid : 0));
      return {
        id: clientId, packageName: bought.packageName, contentType: p.verified ? 'Paid' : 'Not completed', createdAt: p.createdAt,
        valid_till: p.verified ? until.toISOString() : null, packageBanner: bought.bannerImage, actualTransactionAmount: p.amount,
      };
    });
    return { data: paged(list, query) };
  };

  function requireFields(body, ...names) {
    for (const name of names) if (body[name] === undefined || body[name] === null || body[name] === '') throw new HttpError(400, `${name} is required`);
  }

  // The session socket: a student who watches the live classes gets their list.
  io.on('connection', (socket) => {
    socket.on('watch-meetings', (courseId) => socket.emit('live-meetings', JSON.stringify(meetingsOf(courseId || null))));
  });
};
