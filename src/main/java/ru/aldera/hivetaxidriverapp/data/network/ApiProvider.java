/*
 * Declares what the app's network layer hands out: one WebSocket connector, the helper that tracks
 * central and local servers, and a Retrofit service per remote API. ApiProviderImpl passes the
 * iconUri and key given to getHitchhikeApi to the HMAC signing interceptor, and may return null
 * where no server URL is known.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YandexApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hitchhike.HitchhikeApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.TrackApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;

public interface ApiProvider
{
	WSConnector getWebSocket();
	HRApi getHiveApi();
    CentralLoginHelper getCentralLoginHelper();
	OrganizationsListApi getOrganizationsListApi();
	HitchhikeApi getHitchhikeApi(String iconUri, String key);
	OSMApi getOsmApi();
	TinkoffApi getTinkoffApi();
	TrackApi getTrackApi();
	YandexApi getYandexApi();
}
