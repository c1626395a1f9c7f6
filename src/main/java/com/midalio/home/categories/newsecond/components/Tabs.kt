package com.midalio.home.categories.newsecond.components

/** The chapter pages, in page order. */
enum class ContentTabs(val label: String) { VIDEOS("Videos"), NOTES("Notes"), TESTS("Tests") }

/** The test lists, in page order; the name is the tab's text. */
enum class TestTabsContent { Chapterwise, CompleteSet, Subjective }

/** A subjective test's papers, in page order. */
enum class SubjectiveTestTabsContent(val label: String) { QUESTION("Question"), ANSWER("Answer") }
