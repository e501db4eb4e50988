/*
 * The games screen's view model; nothing calls it yet.
 */
package gg.elvenix.ui.fragments.games

import api.ApiRepository

class GamesViewModel(apiRepository: ApiRepository)
