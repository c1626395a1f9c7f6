package com.selvario.common.handler.event

/** Where a screen goes after its view model's work; each screen reads the steps it offers. */
sealed interface CommonNavigationEvent {
    data object NavigateUp : CommonNavigationEvent
    data object NavigateUpDirect : CommonNavigationEvent
    data object NavigateUpThird : CommonNavigationEvent
}
