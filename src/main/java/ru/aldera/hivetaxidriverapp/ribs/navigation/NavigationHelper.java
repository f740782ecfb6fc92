/*
 * Opens an external navigation or map app toward an address the driver picked. navigateTo is the
 * entry point: it reads the configured app index from the driver settings, maps it to a package id
 * through a string-array resource, and records that id. If that package is missing, it falls back
 * to a plain geo: view intent. Otherwise a switch on the index builds an app-specific URI or
 * intent, usually behind a second installed check that sends the driver to the store page through
 * openMarketPage. The helpers isPackageInstalled, openGeoIntent, launchNavitel and
 * openOsmandNavigation serve these branches, and failures are mostly logged or shown as toasts
 * rather than thrown.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.AddressItem;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.demo.R;
import ru.aldera.hivetaxidriverapp.di.AppComponent2;

public final class NavigationHelper {

    /**
     * Reuses the google.navigation scheme but pins the intent to com.navitel, so only that package
     * can handle it. Arguments go in latitude, longitude order. If nothing resolves, startActivity
     * throws ActivityNotFoundException, which the Navitel branch's catch turns into a toast.
     */
    private static void launchNavitel(Context context, double lat, double lon) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:ll=" + lat + "," + lon));
        intent.setPackage("com.navitel");
        context.startActivity(intent);
    }

    /**
     * Queries the package manager of the context held by the app component; getPackageInfo throws
     * NameNotFoundException for an absent package, and that becomes false. The literal "geo" is
     * answered true without any lookup, so a "geo" entry in the navigation list never triggers the
     * fallback in navigateTo. A null argument throws NullPointerException at the equals call.
     */
    public static boolean isPackageInstalled(String targetPackage) {

        if (targetPackage.equals("geo"))
            return true;

        try {
            AppComponent2 component = (AppComponent2) App.instance.getAppComponent();

            component.getContext().getPackageManager().getPackageInfo(targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void openMarketPage(String packageName, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, R.string.error_load_market, Toast.LENGTH_LONG).show();
        }

    }

    private static void openOsmandNavigation(
            String fromName,
            double fromLat,
            double fromLon,
            String toName,
            double toLat,
            double toLon,
            String appMode,
            boolean force,
            final Context context
    ) {

        final Map<String, String> parameters = new HashMap<>();
        parameters.put("start_lat", String.valueOf(fromLat));
        parameters.put("start_lon", String.valueOf(fromLon));
        parameters.put("start_name", fromName);
        parameters.put("dest_lat", String.valueOf(toLat));
        parameters.put("dest_lon", String.valueOf(toLon));
        parameters.put("dest_name", toName);
        parameters.put("profile", appMode);
        parameters.put("force", String.valueOf(force));

        final StringBuilder sb = new StringBuilder();
        sb.append("osmand.api://");
        sb.append("navigate");
        if (parameters.size() > 0) {
            sb.append("?");
        }
        // HashMap gives no fixed key order, so the order of query parameters can vary. Each value
        // is percent-encoded with Uri.encode, so names with spaces or commas survive, e.g.
        // dest_name=Main%20St.
        for (String key : parameters.keySet()) {
            sb.append(key).append("=").append(Uri.encode(parameters.get(key))).append("&");
        }
        // Eight entries are always added, so the character removed is always the trailing &, e.g.
        // "...&force=false&" becomes "...&force=false".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        Uri uri = Uri.parse(sb.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(0);
        context.startActivity(intent);
    }

    /**
     * Formats geo:lat,lon from the item's LatLng, e.g. geo:55.7,37.6, and lets whichever app
     * handles geo: URIs show it. The caller must ensure getLatLng is non-null. If no activity
     * resolves the URI, the exception message is shown as a long toast.
     */
    static void openGeoIntent(AddressItem itm, Context context) {

        Uri gmmIntentUri = Uri.parse("geo:" + String.valueOf(itm.getLatLng().latitude) +
                "," + String.valueOf(itm.getLatLng().longitude));

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        try {
            context.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            String errormsg = ex.getMessage();
            Toast.makeText(context, errormsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns without doing anything when the item or its LatLng is missing. The app-specific
     * branches take the destination from the item's address point, where coordinates[0] is
     * longitude and coordinates[1] is latitude, while the fallback uses getLatLng.
     */
    public static void navigateTo(Context context, AddressItem itm) {
        if (itm == null || itm.getLatLng() == null) {
            return;
        }

        // One configured index selects both the package entry and the switch branch below. It must
        // lie within R.array.navilistId, or the array lookup throws ArrayIndexOutOfBoundsException
        // before anything is launched.
        int responce = ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().getNaviVersion();

        String[] naviAppsPackages = context.getResources().getStringArray(R.array.navilistId);
        ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().selectedPackage = naviAppsPackages[responce];

        // selectedPackage is recorded even when this fallback runs. The branches below check their
        // own hard-coded package ids, separately from this array entry.
        if (!NavigationHelper.isPackageInstalled(naviAppsPackages[responce])) {
            NavigationHelper.openGeoIntent(itm, context);
            return;
        }

        switch (responce) {
            // Index 0 uses the generic geo intent directly.
            case 0: {
                NavigationHelper.openGeoIntent(itm, context);
                break;
            }
            case 1: { //2GIS
                // Route target is coordinates[0],coordinates[1], i.e. longitude first, e.g.
                // .../to/37.6,55.7. A missing handler is only logged.
                Uri addr2gis = Uri.parse("dgis://2gis.ru/routeSearch/rsType/car/to/" +
                        String.valueOf(itm.getAddressPoint().point.coordinates[0]) + "," + String.valueOf(itm.getAddressPoint().point.coordinates[1]));
                Intent intent = new Intent(Intent.ACTION_VIEW, addr2gis);
                if (!isPackageInstalled("ru.dublgis.dgismobile")) {
                    openMarketPage("ru.dublgis.dgismobile", context);
                } else {
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 2: { //Yandex.Navi

                // The store page opens when ru.yandex.yandexnavi is absent. Any exception in the
                // launch block below is caught and logged by the catch at its end.
                if (!isPackageInstalled("ru.yandex.yandexnavi"))
                    openMarketPage("ru.yandex.yandexnavi", context);
                else {

                    try {
                        boolean isYandexNaviInstalled = false;

                        Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP").setPackage(
                                "ru.yandex.yandexnavi"
                        );

                        // Confirms that some activity in the package answers the route-building
                        // action before sending extras. If none does, the store page is opened
                        // directly rather than through openMarketPage, so a failure there falls to
                        // the outer catch.
                        PackageManager pm = context.getPackageManager();

                        if (pm != null) {
                            List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
                            if (appList != null && appList.size() != 0) {
                                for (ResolveInfo info : appList) {
                                    if (info != null && info.activityInfo != null) {
                                        isYandexNaviInstalled = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!isYandexNaviInstalled) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
                            context.startActivity(intent);
                        } else {

                            WS_AddressPoint destPoint = itm.getAddressPoint();
                            if (destPoint != null && destPoint.point != null) {
                                double lonTo = destPoint.point.coordinates[0];
                                double latTo = destPoint.point.coordinates[1];

                                // Two activities start back to back, both with the same latitude
                                // and longitude: first the route build, then a point display that
                                // uses the item's display name as its description.
                                intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
                                intent.setPackage("ru.yandex.yandexnavi");
                                intent.putExtra("zoom", 14);
                                intent.putExtra("lat_to", latTo);
                                intent.putExtra("lon_to", lonTo);
                                intent.putExtra("show_jams", 1);
                                context.startActivity(intent);

                                {
                                    double lon = destPoint.point.coordinates[0];
                                    double lat = destPoint.point.coordinates[1];
                                    String desc = itm.getDisplayName();

                                    intent = new Intent("ru.yandex.yandexnavi.action.SHOW_POINT_ON_MAP");
                                    intent.setPackage("ru.yandex.yandexnavi");
                                    intent.putExtra("zoom", 14);
                                    intent.putExtra("lat", lat);
                                    intent.putExtra("lon", lon);
                                    intent.putExtra("desc", desc);
                                    context.startActivity(intent);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
            case 3: { //Yandex.Maps

                // The route starts from the current position reported by the location monitor.
                // Without a position the branch ends silently.
                LatLng latlngFrom = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor().getLatLng();

                if (latlngFrom == null) {
                    break;
                }

                String fromLon = String.valueOf(latlngFrom.longitude);
                String fromLat = String.valueOf(latlngFrom.latitude);
                String toLon = String.valueOf(itm.getAddressPoint().point.coordinates[0]);
                String toLat = String.valueOf(itm.getAddressPoint().point.coordinates[1]);

                if (isPackageInstalled("ru.yandex.yandexmaps")) {
                    // rtext gives start and end as lat,lon pairs joined by ~, e.g.
                    // rtext=55.7,37.6~55.8,37.5&rtt=auto.
                    Uri addr = Uri.parse("yandexmaps://maps.yandex.ru/?rtext=" + fromLat + "," + fromLon + "~" + toLat + "," + toLon + "&rtt=auto");
                    Intent intent = new Intent(Intent.ACTION_VIEW, addr);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    openMarketPage("ru.yandex.yandexmaps", context);
                }
                break;
            }
            case 10:
            // Indices 4 and 10 share this block and split on responce: 10 takes the
            // google.navigation path and 4 the com.navitel path.
            case 4: { // Google Maps or Navitel

                if (responce == 10) {

                    if (!isPackageInstalled("com.google.android.apps.maps"))
                        openMarketPage("com.google.android.apps.maps", context);
                    else {
                        try {
                            WS_AddressPoint destPoint = itm.getAddressPoint();

                            if (destPoint != null && destPoint.point != null) {
                                // The query is q=lat,lon. The resolveActivity check makes the
                                // launch a silent no-op when nothing in the pinned package handles
                                // it.
                                Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                                        destPoint.point.coordinates[1] + "," + destPoint.point.coordinates[0]);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(mapIntent);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } else { //i.e. Navitel


                    // This break leaves the switch and skips the Navitel launch.
                    if (!isPackageInstalled("com.navitel")) {
                        openMarketPage("com.navitel", context);
                        break;
                    }

                    try {

                        double longitude = 0d;
                        double latitude = 0d;

                        WS_AddressPoint destPoint = itm.getAddressPoint();
                        // A missing address point, or a missing point inside it, shows an
                        // error_cost_navi toast; the break in the missing-point case exits the
                        // whole switch. Any exception from launchNavitel, including an unresolved
                        // intent, becomes the same toast.
                        if (destPoint != null) {
                            if (destPoint.point != null) {
                                latitude = destPoint.point.coordinates[1];
                                longitude = destPoint.point.coordinates[0];
                            } else {
                                Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();

                                break;
                            }

                            launchNavitel(context, latitude, longitude);

                        } else {
                            Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

            case 9: { //Osmand


                if (!isPackageInstalled("net.osmand")) {
                    openMarketPage("net.osmand", context);
                } else {

                    try {
                        WS_AddressPoint destPoint = itm.getAddressPoint();
                        // Needs both a destination point and the last known location; if either is
                        // missing, the branch ends with no message.
                        if (destPoint == null || destPoint.point == null)
                            break;

                        Location mylocation = ((AppComponent2) App.instance.getAppComponent()).getLocationMonitor().getLastLocation();

                        if (mylocation == null)
                            break;

                        // The start is labelled with the R.string.you text and the destination
                        // with the item's display name. The osrm_car profile and force=false go
                        // into the URI unchanged.
                        String fromName = context.getString(R.string.you);
                        String toName = itm.getDisplayName();

                        double fromLat = mylocation.getLatitude();
                        double fromLon = mylocation.getLongitude();

                        double toLat = destPoint.point.coordinates[1];
                        double toLon = destPoint.point.coordinates[0];

                        String appMode = "osrm_car";
                        boolean force = false;

                        NavigationHelper.openOsmandNavigation(fromName, fromLat, fromLon, toName, toLat, toLon, appMode, force, context);
                    } catch (Exception ex) {
                        // The exception is logged and an error toast is shown.
                        ex.getMessage();
                        ex.printStackTrace();
                        Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                    }
                }

                break;
            }

            case 5: { //WAZE

                if (!isPackageInstalled("com.waze")) {
                    openMarketPage("com.waze", context);
                } else {
                    Intent intent = null;
                    try {
                        WS_AddressPoint destPoint = itm.getAddressPoint();
                        if (destPoint != null && destPoint.point != null) {
                            float lon = destPoint.point.coordinates[0];
                            float lat = destPoint.point.coordinates[1];

                            String url = "waze://?ll=" + lat + "," + lon + "&navigate=yes&z=10";
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);

                        }
                    } catch (ActivityNotFoundException ex) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                        context.startActivity(intent);
                    }
                }

                break;
            }

            // Every index not matched above, for example 6 to 8, lands here.
            default: { // CityGuide

                if (!isPackageInstalled("cityguide.probki.net")) {
                    openMarketPage("cityguide.probki.net", context);
                } else {
                    WS_AddressPoint addrPoint = itm.getAddressPoint();
                    if (addrPoint != null) {
                        // The command text becomes "cgcmd setroute 1 lat lon", e.g. "cgcmd
                        // setroute 1 55.7 37.6". It is sent as EXTRA_TEXT of an ACTION_SEND with
                        // the custom MIME type. A null address point skips the launch silently.
                        String data = "1 " + addrPoint.point.coordinates[1] + " " + addrPoint.point.coordinates[0];

                        try {
                            // The index is read again from the settings, and the intent is pinned
                            // to that array entry rather than to the hard-coded package checked
                            // above.
                            int offset = ((AppComponent2) App.instance.getAppComponent()).getDriverSettings().getNaviVersion();
                            String[] naviPackages = context.getResources().getStringArray(R.array.navilistId);

                            Intent intentCityguide = new Intent();
                            intentCityguide.setAction(Intent.ACTION_SEND);
                            intentCityguide.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
                            intentCityguide.setPackage(naviPackages[offset]);
                            intentCityguide.putExtra(Intent.EXTRA_TEXT, "cgcmd setroute " + data);
                            context.startActivity(intentCityguide);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                break;
            }
        }
    }
}
