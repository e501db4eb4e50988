/*
 * The backend's endpoints, relative to the base URL; Retrofit implements them.
 */
package api

import gg.elvenix.data.model.Claim
import gg.elvenix.data.model.DeviceInfo
import gg.elvenix.data.model.Offer
import gg.elvenix.data.model.PartnerInfo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("partners/{placementId}")
    fun getPartnerInfo(@Path("placementId") placementId: String, @Body deviceInfo: DeviceInfo): Single<PartnerInfo>

    /**
     * since is the stored last-claim time, or -1 when none has been saved.
     */
    @GET("users/{userId}/claims")
    fun getClaims(@Path("userId") userId: String, @Query("since") since: Long): Single<List<Claim>>

    @GET("placements/{placementId}/offers")
    fun getOffers(@Path("placementId") placementId: String): Single<List<Offer>>
}
