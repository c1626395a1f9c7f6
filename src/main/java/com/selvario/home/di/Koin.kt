/*
 * Wires the home feature into Koin through two modules. The first builds four repositories as
 * shared singletons, and the second registers the screen view models. Three of the repositories
 * take the client bound under AUTH_CLIENT, and every repository takes the dispatcher named
 * "IODispatcher". View models then receive those repositories by type when Koin constructs them.
 * Both modules look up these qualified bindings, so the modules that declare them must be loaded
 * into the same Koin application, or the first lookup fails at runtime.
 */
package com.selvario.home.di

import androidx.lifecycle.SavedStateHandle

import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.home.ui.categories.first.viewmodel.NewCategoryFirstViewModel
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithTestViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChapterWithVideosViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.ChaptersWithNotesViewModel
import com.selvario.home.ui.categories.newsecond.viewmodel.NewCategoriesSecondViewModel
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.home.ui.courses.CoursesViewModel
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import com.selvario.home.ui.laws.LawsViewModel
import com.selvario.home.ui.lawscategory.CategoryWiseLawsViewModel
import com.selvario.home.ui.notice.NoticeViewModel
import com.selvario.home.ui.noticelist.NoticeListViewModel
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import com.selvario.home.ui.pdf.viewmodel.PDFViewModel
import com.selvario.home.ui.policies.PoliciesViewModel
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import com.selvario.home.ui.score.viewmodel.TestScoreViewModel
import com.selvario.home.ui.solution.viewmodel.SolutionViewModel
import com.selvario.home.ui.solutionlist.viewmodel.SolutionListViewModel
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import com.selvario.home.ui.study.viewmodel.StudyViewModel
import com.selvario.home.ui.test.viewmodel.ChapterTestViewModel
import com.selvario.home.ui.test.viewmodel.ExplanationViewModel
import com.selvario.home.ui.test.viewmodel.LiveTestViewModel
import com.selvario.home.ui.test.viewmodel.SubjectiveViewModel
import com.selvario.home.ui.test.viewmodel.TestInstructionViewModel
import com.selvario.home.ui.testlist.viewmodel.ChapterWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.CompleteSetViewModel
import com.selvario.home.ui.testlist.viewmodel.SubjectiveWiseTestViewModel
import com.selvario.home.ui.testlist.viewmodel.TestListViewModel
import com.selvario.home.ui.transaction.TransactionViewModel
import com.selvario.home.ui.zoom.viewmodel.ZoomLiveViewModel
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.network.di.AUTH_CLIENT
import com.selvario.video.viewmodel.NewVideoViewModel

import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each single is created lazily on first request, and that one instance is then handed to every
 * consumer asking for the repository type.
 */
val homeModule = module {

    // Arguments follow the constructor's parameter order. The qualifiers pick one specific binding
    // where several definitions of that type may exist, while the bare get() calls are matched by
    // parameter type alone.
    single {
        HomeRepository(
            get(AUTH_CLIENT),
            get(named("IODispatcher")),
            get(),
            get(),
            get()
        )
    }

    single {
        ContentRepository(
            get(AUTH_CLIENT),
            get(named("IODispatcher")),
            get(),
            get()
        )
    }

    single {
        StoreRepository(
            get(AUTH_CLIENT),
            get(named("IODispatcher")),
            get(),
            get()
        )
    }

    // Unlike the other three, this repository takes no AUTH_CLIENT binding and receives the
    // dispatcher as its third argument, so its first two dependencies are resolved purely by type.
    single {
        HomeZoomLiveRepository(
            get(),
            get(),
            get(named("IODispatcher"))
        )
    }

}

/**
 * Koin creates these through the Android ViewModel store, so each instance lives as long as its
 * owner's ViewModel scope rather than being shared app-wide.
 */
val homeViewModelModule = module {
    // viewModelOf fills every constructor parameter with an unqualified get(), so it fits only
    // view models whose dependencies are all plain types already registered somewhere in the
    // loaded modules.
    viewModelOf(::HomeViewModel)
    viewModelOf(::DashboardViewModel)
    viewModelOf(::CategoriesFirstViewModel)
    viewModelOf(::NewCategoryFirstViewModel)
    viewModelOf(::CategoriesSecondViewModel)
    viewModelOf(::CategoriesThirdViewModel)
    viewModelOf(::CategoriesFourthViewModel)
    // SavedStateHandle is passed in as the first parameter
    viewModel { (handle: SavedStateHandle) -> PDFViewModel(get(), get(named("IODispatcher")), get(), handle) }
    viewModelOf(::ProfileViewModel)
    viewModelOf(::PoliciesViewModel)
    viewModelOf(::LawsViewModel)
    viewModelOf(::CategoryWiseLawsViewModel)
    viewModelOf(::StoreViewModel)
    viewModelOf(::DescriptionViewModel)
    viewModelOf(::SelectPaymentViewModel)
    viewModelOf(::TestListViewModel)
    viewModelOf(::CoursesViewModel)
    viewModelOf(::TestInstructionViewModel)
    viewModelOf(::ChapterTestViewModel)
    viewModelOf(::TestScoreViewModel)
    viewModelOf(::ExplanationViewModel)
    viewModelOf(::SolutionListViewModel)
    viewModelOf(::SolutionViewModel)
    viewModelOf(::FullPhotoViewModel)
    viewModelOf(::StudyViewModel)
    viewModelOf(::TransactionViewModel)
    viewModelOf(::NewCategoriesSecondViewModel)
    viewModelOf(::ChapterWithVideosViewModel)
    viewModelOf(::ChaptersWithNotesViewModel)
    viewModelOf(::ChapterWithTestViewModel)
    viewModelOf(::NoticeViewModel)
    viewModelOf(::NoticeListViewModel)
    viewModelOf(::ChapterWiseTestViewModel)
    viewModelOf(::CompleteSetViewModel)
    viewModelOf(::SubjectiveWiseTestViewModel)
    viewModelOf(::LiveTestViewModel)
    viewModelOf(::ContactViewModel)
    // This is written as a lambda instead of viewModelOf because the dispatcher needs the
    // "IODispatcher" qualifier and the handle has to come from the caller. Requesting this view
    // model without passing a SavedStateHandle through parametersOf makes the destructuring fail
    // at creation.
    viewModel { (handle: SavedStateHandle) -> SubjectiveViewModel(get(), get(named("IODispatcher")), get(), get(), handle) }
    viewModelOf(::ZoomLiveViewModel)
    viewModelOf(::DesktopLoginViewModel)
    // This view model lives in the video package but is registered here, so it can be injected
    // only when this module is loaded.
    viewModelOf(::NewVideoViewModel)
}
