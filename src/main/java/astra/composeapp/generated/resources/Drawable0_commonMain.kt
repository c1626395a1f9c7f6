/*
 * Declares a fixed catalog of drawable resources as lazily built extension properties on
 * Res.drawable, plus one function that copies them all into a caller-supplied map keyed by name.
 * Each property builds a DrawableResource whose id is "drawable:" followed by the property name,
 * and which holds a single ResourceItem. That item has an empty qualifier set and a path formed
 * from the shared MD prefix. Nothing is built until a property is first read, and later reads
 * return the same cached instance. _collectCommonMainDrawable0Resources reads every property in
 * turn, so calling it builds all of them and makes string-name lookups reach the very objects that
 * property access returns.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/astra.composeapp.generated.resources/"

/**
 * Shows the pattern every property here follows: an extension on Res.drawable backed by Kotlin's
 * lazy delegate. With default settings, that delegate runs the block once under a lock on first
 * read and caches the result. The property name, the id after "drawable:", and the map key in the
 * function below are written separately and nothing in code ties them together, so renaming one
 * means renaming all three.
 */
internal val Res.drawable.arrow_left: DrawableResource by lazy {
      // The ResourceItem gets an empty qualifier set, the file path and two numbers, and both
      // numbers are -1 in every entry of this file. Because the set holds exactly one item, this
      // file is the only variant the resource can resolve to.
      DrawableResource("drawable:arrow_left", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_left.xml", -1, -1),
      ))
    }

/**
 * arrow_right and the later right_arrow are two separate resources with their own ids and files.
 * Reading one in place of the other changes which file is drawn.
 */
internal val Res.drawable.arrow_right: DrawableResource by lazy {
      DrawableResource("drawable:arrow_right", setOf(
        ResourceItem(setOf(), "${MD}drawable/arrow_right.xml", -1, -1),
      ))
    }

internal val Res.drawable.bell_icon: DrawableResource by lazy {
      DrawableResource("drawable:bell_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/bell_icon.xml", -1, -1),
      ))
    }

internal val Res.drawable.bookmark_fill: DrawableResource by lazy {
      DrawableResource("drawable:bookmark_fill", setOf(
        ResourceItem(setOf(), "${MD}drawable/bookmark_fill.xml", -1, -1),
      ))
    }

internal val Res.drawable.brand_whatsapp: DrawableResource by lazy {
      DrawableResource("drawable:brand_whatsapp", setOf(
        ResourceItem(setOf(), "${MD}drawable/brand_whatsapp.xml", -1, -1),
      ))
    }

internal val Res.drawable.card_back: DrawableResource by lazy {
      DrawableResource("drawable:card_back", setOf(
        ResourceItem(setOf(), "${MD}drawable/card_back.xml", -1, -1),
      ))
    }

internal val Res.drawable.chapter_name: DrawableResource by lazy {
      DrawableResource("drawable:chapter_name", setOf(
        ResourceItem(setOf(), "${MD}drawable/chapter_name.xml", -1, -1),
      ))
    }

/**
 * check_circle and check_circle_solid are two resources, not variants of one. Both carry an empty
 * qualifier set, so which file appears depends only on which property the caller reads.
 */
internal val Res.drawable.check_circle: DrawableResource by lazy {
      DrawableResource("drawable:check_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_circle.xml", -1, -1),
      ))
    }

internal val Res.drawable.check_circle_solid: DrawableResource by lazy {
      DrawableResource("drawable:check_circle_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/check_circle_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.chevron_down: DrawableResource by lazy {
      DrawableResource("drawable:chevron_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/chevron_down.xml", -1, -1),
      ))
    }

internal val Res.drawable.chevron_up: DrawableResource by lazy {
      DrawableResource("drawable:chevron_up", setOf(
        ResourceItem(setOf(), "${MD}drawable/chevron_up.xml", -1, -1),
      ))
    }

internal val Res.drawable.close_circle_solid: DrawableResource by lazy {
      DrawableResource("drawable:close_circle_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/close_circle_solid.xml", -1, -1),
      ))
    }

/**
 * The property name and id use an underscore, but the file name on disk uses a hyphen
 * (compose-multiplatform.xml). The path string is the only place the real file name appears, so
 * renaming the file means editing this path, not the id.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

internal val Res.drawable.contact_fill: DrawableResource by lazy {
      DrawableResource("drawable:contact_fill", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_fill.xml", -1, -1),
      ))
    }

internal val Res.drawable.contact_outlined: DrawableResource by lazy {
      DrawableResource("drawable:contact_outlined", setOf(
        ResourceItem(setOf(), "${MD}drawable/contact_outlined.xml", -1, -1),
      ))
    }

internal val Res.drawable.course_background: DrawableResource by lazy {
      DrawableResource("drawable:course_background", setOf(
        ResourceItem(setOf(), "${MD}drawable/course_background.xml", -1, -1),
      ))
    }

internal val Res.drawable.delete_bin: DrawableResource by lazy {
      DrawableResource("drawable:delete_bin", setOf(
        ResourceItem(setOf(), "${MD}drawable/delete_bin.xml", -1, -1),
      ))
    }

/**
 * desktop_login and desktop_login_qr_only below each point at their own file. Neither falls back
 * to the other if its file cannot be read.
 */
internal val Res.drawable.desktop_login: DrawableResource by lazy {
      DrawableResource("drawable:desktop_login", setOf(
        ResourceItem(setOf(), "${MD}drawable/desktop_login.xml", -1, -1),
      ))
    }

internal val Res.drawable.desktop_login_qr_only: DrawableResource by lazy {
      DrawableResource("drawable:desktop_login_qr_only", setOf(
        ResourceItem(setOf(), "${MD}drawable/desktop_login_qr_only.xml", -1, -1),
      ))
    }

internal val Res.drawable.dollar_circle: DrawableResource by lazy {
      DrawableResource("drawable:dollar_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/dollar_circle.xml", -1, -1),
      ))
    }

internal val Res.drawable.double_arrow: DrawableResource by lazy {
      DrawableResource("drawable:double_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/double_arrow.xml", -1, -1),
      ))
    }

internal val Res.drawable.edit_pencil: DrawableResource by lazy {
      DrawableResource("drawable:edit_pencil", setOf(
        ResourceItem(setOf(), "${MD}drawable/edit_pencil.xml", -1, -1),
      ))
    }

/**
 * This path ends in .png rather than .xml. The DrawableResource and ResourceItem are built exactly
 * as for the XML entries, so only the path string differs.
 */
internal val Res.drawable.esewa_logo: DrawableResource by lazy {
      DrawableResource("drawable:esewa_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/esewa_logo.png", -1, -1),
      ))
    }

internal val Res.drawable.eye: DrawableResource by lazy {
      DrawableResource("drawable:eye", setOf(
        ResourceItem(setOf(), "${MD}drawable/eye.xml", -1, -1),
      ))
    }

internal val Res.drawable.eye_off: DrawableResource by lazy {
      DrawableResource("drawable:eye_off", setOf(
        ResourceItem(setOf(), "${MD}drawable/eye_off.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_book: DrawableResource by lazy {
      DrawableResource("drawable:icon_book", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_book.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_bookmark: DrawableResource by lazy {
      DrawableResource("drawable:icon_bookmark", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_bookmark.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_books_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_books_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_books_solid.xml", -1, -1),
      ))
    }

/**
 * This name is spelled the same way in the property, the id, the path and the map key. Renaming it
 * means changing all four together, or lookups through the unchanged ones stop matching.
 */
internal val Res.drawable.icon_calender: DrawableResource by lazy {
      DrawableResource("drawable:icon_calender", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_calender.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_case_law: DrawableResource by lazy {
      DrawableResource("drawable:icon_case_law", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_case_law.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_case_laws_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_case_laws_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_case_laws_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_chapter_test_new: DrawableResource by lazy {
      DrawableResource("drawable:icon_chapter_test_new", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_chapter_test_new.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_chapters_small: DrawableResource by lazy {
      DrawableResource("drawable:icon_chapters_small", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_chapters_small.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_contact_us: DrawableResource by lazy {
      DrawableResource("drawable:icon_contact_us", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_contact_us.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_courses_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_courses_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_courses_solid.xml", -1, -1),
      ))
    }

/**
 * icon_home, icon_home_new and icon_home_solid are three independent resources, each loading its
 * own file. None acts as a fallback or qualified variant for another.
 */
internal val Res.drawable.icon_home: DrawableResource by lazy {
      DrawableResource("drawable:icon_home", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_home.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_home_new: DrawableResource by lazy {
      DrawableResource("drawable:icon_home_new", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_home_new.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_home_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_home_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_home_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_new_pdf: DrawableResource by lazy {
      DrawableResource("drawable:icon_new_pdf", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_new_pdf.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_notification: DrawableResource by lazy {
      DrawableResource("drawable:icon_notification", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_notification.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_pdf_new_dual_color: DrawableResource by lazy {
      DrawableResource("drawable:icon_pdf_new_dual_color", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_pdf_new_dual_color.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_privacy_policy: DrawableResource by lazy {
      DrawableResource("drawable:icon_privacy_policy", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_privacy_policy.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_star: DrawableResource by lazy {
      DrawableResource("drawable:icon_star", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_star.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_store: DrawableResource by lazy {
      DrawableResource("drawable:icon_store", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_store.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_study: DrawableResource by lazy {
      DrawableResource("drawable:icon_study", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_study.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_study_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_study_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_study_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_terms_and_conditions: DrawableResource by lazy {
      DrawableResource("drawable:icon_terms_and_conditions", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_terms_and_conditions.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_test: DrawableResource by lazy {
      DrawableResource("drawable:icon_test", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_test.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_test_hammer: DrawableResource by lazy {
      DrawableResource("drawable:icon_test_hammer", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_test_hammer.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_test_solid: DrawableResource by lazy {
      DrawableResource("drawable:icon_test_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_test_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_verified_gold: DrawableResource by lazy {
      DrawableResource("drawable:icon_verified_gold", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_verified_gold.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_video: DrawableResource by lazy {
      DrawableResource("drawable:icon_video", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_video.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_video_currently_playing: DrawableResource by lazy {
      DrawableResource("drawable:icon_video_currently_playing", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_video_currently_playing.xml", -1, -1),
      ))
    }

internal val Res.drawable.icon_video_play_button: DrawableResource by lazy {
      DrawableResource("drawable:icon_video_play_button", setOf(
        ResourceItem(setOf(), "${MD}drawable/icon_video_play_button.xml", -1, -1),
      ))
    }

internal val Res.drawable.image_viber: DrawableResource by lazy {
      DrawableResource("drawable:image_viber", setOf(
        ResourceItem(setOf(), "${MD}drawable/image_viber.xml", -1, -1),
      ))
    }

internal val Res.drawable.image_whatsapp: DrawableResource by lazy {
      DrawableResource("drawable:image_whatsapp", setOf(
        ResourceItem(setOf(), "${MD}drawable/image_whatsapp.xml", -1, -1),
      ))
    }

internal val Res.drawable.info_circle_solid: DrawableResource by lazy {
      DrawableResource("drawable:info_circle_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/info_circle_solid.xml", -1, -1),
      ))
    }

/**
 * lock_round_open_solid and lock_round_solid are distinct resources. Switching between the two
 * states means reading a different property, not changing a qualifier.
 */
internal val Res.drawable.lock_round_open_solid: DrawableResource by lazy {
      DrawableResource("drawable:lock_round_open_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/lock_round_open_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.lock_round_solid: DrawableResource by lazy {
      DrawableResource("drawable:lock_round_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/lock_round_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.more_questions: DrawableResource by lazy {
      DrawableResource("drawable:more_questions", setOf(
        ResourceItem(setOf(), "${MD}drawable/more_questions.xml", -1, -1),
      ))
    }

internal val Res.drawable.nepal_flag: DrawableResource by lazy {
      DrawableResource("drawable:nepal_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/nepal_flag.xml", -1, -1),
      ))
    }

/**
 * This path ends in .jpg. Together with the .png entry above, it is one of only two entries in
 * this catalog whose file is not XML.
 */
internal val Res.drawable.only_icon: DrawableResource by lazy {
      DrawableResource("drawable:only_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/only_icon.jpg", -1, -1),
      ))
    }

internal val Res.drawable.pdf_solid: DrawableResource by lazy {
      DrawableResource("drawable:pdf_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/pdf_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.person: DrawableResource by lazy {
      DrawableResource("drawable:person", setOf(
        ResourceItem(setOf(), "${MD}drawable/person.xml", -1, -1),
      ))
    }

internal val Res.drawable.person_fill: DrawableResource by lazy {
      DrawableResource("drawable:person_fill", setOf(
        ResourceItem(setOf(), "${MD}drawable/person_fill.xml", -1, -1),
      ))
    }

internal val Res.drawable.play_circle_solid: DrawableResource by lazy {
      DrawableResource("drawable:play_circle_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/play_circle_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.presentation_logo_vertical: DrawableResource by lazy {
      DrawableResource("drawable:presentation_logo_vertical", setOf(
        ResourceItem(setOf(), "${MD}drawable/presentation_logo_vertical.xml", -1, -1),
      ))
    }

internal val Res.drawable.quotes_open_solid: DrawableResource by lazy {
      DrawableResource("drawable:quotes_open_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/quotes_open_solid.xml", -1, -1),
      ))
    }

internal val Res.drawable.recording_block: DrawableResource by lazy {
      DrawableResource("drawable:recording_block", setOf(
        ResourceItem(setOf(), "${MD}drawable/recording_block.xml", -1, -1),
      ))
    }

/**
 * This resource is not an alias of arrow_right: it has its own id and its own file,
 * right_arrow.xml.
 */
internal val Res.drawable.right_arrow: DrawableResource by lazy {
      DrawableResource("drawable:right_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/right_arrow.xml", -1, -1),
      ))
    }

internal val Res.drawable.small_pdf: DrawableResource by lazy {
      DrawableResource("drawable:small_pdf", setOf(
        ResourceItem(setOf(), "${MD}drawable/small_pdf.xml", -1, -1),
      ))
    }

internal val Res.drawable.small_test: DrawableResource by lazy {
      DrawableResource("drawable:small_test", setOf(
        ResourceItem(setOf(), "${MD}drawable/small_test.xml", -1, -1),
      ))
    }

internal val Res.drawable.small_video: DrawableResource by lazy {
      DrawableResource("drawable:small_video", setOf(
        ResourceItem(setOf(), "${MD}drawable/small_video.xml", -1, -1),
      ))
    }

internal val Res.drawable.solid_discount: DrawableResource by lazy {
      DrawableResource("drawable:solid_discount", setOf(
        ResourceItem(setOf(), "${MD}drawable/solid_discount.xml", -1, -1),
      ))
    }

/**
 * The dark and light versions here are two separately named resources rather than qualified
 * variants of one. Each ResourceItem has an empty qualifier set, so nothing in these definitions
 * lets theme-based selection choose between them. The caller must read the matching property
 * itself.
 */
internal val Res.drawable.test_file_only_dark: DrawableResource by lazy {
      DrawableResource("drawable:test_file_only_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/test_file_only_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.test_file_only_light: DrawableResource by lazy {
      DrawableResource("drawable:test_file_only_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/test_file_only_light.xml", -1, -1),
      ))
    }

/**
 * The same dark and light split applies to this pair. Each file is reached only through its own
 * property or map key.
 */
internal val Res.drawable.test_hammer_only_dark: DrawableResource by lazy {
      DrawableResource("drawable:test_hammer_only_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/test_hammer_only_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.test_hammer_only_light: DrawableResource by lazy {
      DrawableResource("drawable:test_hammer_only_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/test_hammer_only_light.xml", -1, -1),
      ))
    }

internal val Res.drawable.timer_new: DrawableResource by lazy {
      DrawableResource("drawable:timer_new", setOf(
        ResourceItem(setOf(), "${MD}drawable/timer_new.xml", -1, -1),
      ))
    }

internal val Res.drawable.validity_icon: DrawableResource by lazy {
      DrawableResource("drawable:validity_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/validity_icon.xml", -1, -1),
      ))
    }

internal val Res.drawable.video_clock_solid: DrawableResource by lazy {
      DrawableResource("drawable:video_clock_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/video_clock_solid.xml", -1, -1),
      ))
    }

/**
 * This is the last entry in the alphabetical run. A new drawable needs both a property like this
 * and a matching put in the function below. Otherwise it can be reached by property but not by
 * name.
 */
internal val Res.drawable.video_eye_solid: DrawableResource by lazy {
      DrawableResource("drawable:video_eye_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/video_eye_solid.xml", -1, -1),
      ))
    }

/**
 * Fills the caller's map with one entry per property above. Keys are the bare names without the
 * "drawable:" prefix used in ids, so the key "arrow_left" maps to the resource whose id is
 * "drawable:arrow_left". The function returns nothing and only adds entries: entries under other
 * keys stay, and an entry already stored under one of these keys is replaced, as MutableMap.put
 * does. The InternalResourceApi marker means callers must opt in, as this file does at its top.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.arrow_left here runs its lazy block if it has not run yet. One call of
  // this function therefore builds all 82 resources, and later calls only fetch the cached
  // instances.
  map.put("arrow_left", Res.drawable.arrow_left)
  map.put("arrow_right", Res.drawable.arrow_right)
  map.put("bell_icon", Res.drawable.bell_icon)
  map.put("bookmark_fill", Res.drawable.bookmark_fill)
  map.put("brand_whatsapp", Res.drawable.brand_whatsapp)
  map.put("card_back", Res.drawable.card_back)
  map.put("chapter_name", Res.drawable.chapter_name)
  map.put("check_circle", Res.drawable.check_circle)
  map.put("check_circle_solid", Res.drawable.check_circle_solid)
  map.put("chevron_down", Res.drawable.chevron_down)
  map.put("chevron_up", Res.drawable.chevron_up)
  map.put("close_circle_solid", Res.drawable.close_circle_solid)
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("contact_fill", Res.drawable.contact_fill)
  map.put("contact_outlined", Res.drawable.contact_outlined)
  map.put("course_background", Res.drawable.course_background)
  map.put("delete_bin", Res.drawable.delete_bin)
  map.put("desktop_login", Res.drawable.desktop_login)
  map.put("desktop_login_qr_only", Res.drawable.desktop_login_qr_only)
  map.put("dollar_circle", Res.drawable.dollar_circle)
  map.put("double_arrow", Res.drawable.double_arrow)
  map.put("edit_pencil", Res.drawable.edit_pencil)
  // This key and only_icon further down are the two entries whose files are not XML. The map
  // stores them exactly like the others.
  map.put("esewa_logo", Res.drawable.esewa_logo)
  map.put("eye", Res.drawable.eye)
  map.put("eye_off", Res.drawable.eye_off)
  map.put("icon_book", Res.drawable.icon_book)
  map.put("icon_bookmark", Res.drawable.icon_bookmark)
  map.put("icon_books_solid", Res.drawable.icon_books_solid)
  map.put("icon_calender", Res.drawable.icon_calender)
  map.put("icon_case_law", Res.drawable.icon_case_law)
  map.put("icon_case_laws_solid", Res.drawable.icon_case_laws_solid)
  map.put("icon_chapter_test_new", Res.drawable.icon_chapter_test_new)
  map.put("icon_chapters_small", Res.drawable.icon_chapters_small)
  map.put("icon_contact_us", Res.drawable.icon_contact_us)
  map.put("icon_courses_solid", Res.drawable.icon_courses_solid)
  // The three home keys map to three different resource objects, so a lookup by name must use the
  // exact suffix wanted.
  map.put("icon_home", Res.drawable.icon_home)
  map.put("icon_home_new", Res.drawable.icon_home_new)
  map.put("icon_home_solid", Res.drawable.icon_home_solid)
  map.put("icon_new_pdf", Res.drawable.icon_new_pdf)
  map.put("icon_notification", Res.drawable.icon_notification)
  map.put("icon_pdf_new_dual_color", Res.drawable.icon_pdf_new_dual_color)
  map.put("icon_privacy_policy", Res.drawable.icon_privacy_policy)
  map.put("icon_star", Res.drawable.icon_star)
  map.put("icon_store", Res.drawable.icon_store)
  map.put("icon_study", Res.drawable.icon_study)
  map.put("icon_study_solid", Res.drawable.icon_study_solid)
  map.put("icon_terms_and_conditions", Res.drawable.icon_terms_and_conditions)
  map.put("icon_test", Res.drawable.icon_test)
  map.put("icon_test_hammer", Res.drawable.icon_test_hammer)
  map.put("icon_test_solid", Res.drawable.icon_test_solid)
  map.put("icon_verified_gold", Res.drawable.icon_verified_gold)
  map.put("icon_video", Res.drawable.icon_video)
  map.put("icon_video_currently_playing", Res.drawable.icon_video_currently_playing)
  map.put("icon_video_play_button", Res.drawable.icon_video_play_button)
  map.put("image_viber", Res.drawable.image_viber)
  map.put("image_whatsapp", Res.drawable.image_whatsapp)
  map.put("info_circle_solid", Res.drawable.info_circle_solid)
  map.put("lock_round_open_solid", Res.drawable.lock_round_open_solid)
  map.put("lock_round_solid", Res.drawable.lock_round_solid)
  map.put("more_questions", Res.drawable.more_questions)
  map.put("nepal_flag", Res.drawable.nepal_flag)
  map.put("only_icon", Res.drawable.only_icon)
  map.put("pdf_solid", Res.drawable.pdf_solid)
  map.put("person", Res.drawable.person)
  map.put("person_fill", Res.drawable.person_fill)
  map.put("play_circle_solid", Res.drawable.play_circle_solid)
  map.put("presentation_logo_vertical", Res.drawable.presentation_logo_vertical)
  map.put("quotes_open_solid", Res.drawable.quotes_open_solid)
  map.put("recording_block", Res.drawable.recording_block)
  // right_arrow and arrow_right are distinct keys, so a lookup by one never returns the other's
  // file.
  map.put("right_arrow", Res.drawable.right_arrow)
  map.put("small_pdf", Res.drawable.small_pdf)
  map.put("small_test", Res.drawable.small_test)
  map.put("small_video", Res.drawable.small_video)
  map.put("solid_discount", Res.drawable.solid_discount)
  // The dark and light entries are stored under separate keys. A name-based lookup must already
  // include the suffix, because the map itself applies no theme choice.
  map.put("test_file_only_dark", Res.drawable.test_file_only_dark)
  map.put("test_file_only_light", Res.drawable.test_file_only_light)
  map.put("test_hammer_only_dark", Res.drawable.test_hammer_only_dark)
  map.put("test_hammer_only_light", Res.drawable.test_hammer_only_light)
  map.put("timer_new", Res.drawable.timer_new)
  map.put("validity_icon", Res.drawable.validity_icon)
  map.put("video_clock_solid", Res.drawable.video_clock_solid)
  // This is the last put. The 82 keys in this function are all different, so no put here
  // overwrites another from the same list, and afterwards the map holds all 82 of them.
  map.put("video_eye_solid", Res.drawable.video_eye_solid)
}
