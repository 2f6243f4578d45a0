/*
 * Finds the device location and fetches a daily weather forecast for it, passing the first day's
 * low, high and description to a static callback. The constructor starts AMap location updates
 * every 3 seconds; each successful fix stores the coordinates and calls getWeather, which runs
 * only while the flag set by turnON is true and clears it, so each turnON allows one request. That
 * request runs on a worker thread that resolves a city name through Geocoder and TranslateUtil or
 * a geocode web service, downloads the forecast and posts the result to mHandler. The handler
 * parses the forecast, reports it and stops location updates whatever the outcome.
 */
package com.melroRen.tjdmain.ctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melroRen.tjdmain.utils.TranslateUtil;
import com.melroRen.tjdmain.BaseContents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshWeather {
    private static final String TAG = "RefreshWeather";
    Context mContext;
    /**
     * Set by the first successful fix; getWeather does nothing until then.
     */
    private boolean isLocation;
    /**
     * Written by the location listener and by the worker thread in getWeather.
     */
    private double lat, lng;
    private String cityName;
    /**
     * City name for the forecast summary; set by the translation callback or, if still null when a
     * forecast arrives, from the prefix of the handler message.
     */
    private String mycityName;
    AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    Address address;
    /**
     * Gate for getWeather, set by turnON and cleared when a request starts.
     */
    boolean onGetWeather;

    public interface WeatherCallback {
        void onWeatherResult(String low, String high, String main);
    }

    /**
     * Static, so one callback serves all instances and a later registration replaces the earlier
     * one.
     */
    public static WeatherCallback mWeather = null;

    public static void setWeaCallBack(WeatherCallback callback) {
        mWeather = callback;
    }

    public RefreshWeather(Context context) {
        mContext = context;
        initLocation();
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(mContext);
        mlocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(3000);      //      定位间隔,毫秒
        mlocationClient.setLocationOption(mLocationOption);         //      设置定位参数
        mlocationClient.startLocation();         // 按固定间隔发起定位请求
    }

    /**
     * Error code 0 means success, after which the fix is recorded and a weather request is
     * attempted, still subject to the turnON gate; other codes are only logged.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    int locationType = amapLocation.getLocationType();  //获取当前定位结果来源
                    lat = amapLocation.getLatitude();
                    lng = amapLocation.getLongitude();
                    float accuracy = amapLocation.getAccuracy();
                    Log.i(TAG, lat + "latlng" + lng);

                    isLocation = true;
                    getWeather();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object; what 0 carries "city<@>json" text from getWeather, and any other what only
     * stops location.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            if (msg.what == 0) {
                try {
                    // The prefix before <@> is the geocode-service city, or the text "null" when
                    // that lookup did not run or failed, since a null string concatenates as
                    // "null".
                    String adress = (String) msg.obj;
                    if (mycityName == null) {
                        String array[] = adress.split("<@>");
                        mycityName = array[0];
                    }

                    adress = adress.split("<@>")[1];
                    JSONObject ja_json = new JSONObject(adress);
                    // Only a "cod" of 200 is processed; any other value falls through to
                    // stopLocal.
                    if (ja_json.getInt("cod") == 200) {

                        String cityName = ja_json.getJSONObject("city").getString("name");
                        JSONArray jsonArray = ja_json.getJSONArray("list");
                        List<ForecastDay> fourDays = new ArrayList<ForecastDay>();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String weatherconstr = "";
                        // Builds "dayOfWeek,date,min,max,icon,description" per day joined by "|";
                        // the break after index 5 caps it at six entries, and a list of five days
                        // or fewer leaves a trailing "|".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject forecast = jsonArray.getJSONObject(i);
                            ForecastDay weather = new ForecastDay();
                            // 日期
                            Date date = new Date(forecast.getLong("dt") * 1000);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // "dt" is epoch seconds, hence the multiplication by 1000; DAY_OF_WEEK
                            // counts Sunday as 1, so subtracting 1 gives 0 for Sunday through 6
                            // for Saturday.
                            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);// 获取指定日期转换成星期几
                            weather.dayOfWeek = dayOfWeek - 1;
                            weather.date = sdf.format(date); // 格式化
                            // 原始数据为开尔文温度，转换为摄氏温度
                            JSONObject tempObject = forecast.getJSONObject("temp");

                            // Kelvin to Celsius, e.g. 293.15 becomes 20.0.
                            weather.maxTemp = tempObject.getDouble("max") - 273.15;
                            weather.minTemp = tempObject.getDouble("min") - 273.15;

                            JSONArray weatherArr = forecast.getJSONArray("weather");
                            weather.icon = weatherArr.getJSONObject(0).getString("icon");
                            weather.description = weatherArr.getJSONObject(0).getString("description");

                            // Pattern "0" rounds to a whole degree with half-even rounding, so
                            // 20.5 prints as 20 and 21.5 as 22.
                            DecimalFormat df = new DecimalFormat("0");
                            weatherconstr += weather.dayOfWeek + "," + weather.date + "," + df.format(weather.minTemp) + ","
                                    + df.format(weather.maxTemp) + "," + weather.icon + "," + weather.description;
                            if (i >= 5 || i >= jsonArray.length())
                                break;
                            weatherconstr += "|";
                        }
                        // The first day is parsed again for the callback; an empty list makes
                        // getJSONObject(0) throw JSONException, which is caught, so no callback
                        // fires.
                        JSONObject forecast = jsonArray.getJSONObject(0);
                        ForecastDay weather = new ForecastDay();
                        // 日期
                        Date date = new Date(forecast.getLong("dt") * 1000);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);// 获取指定日期转换成星期几
                        weather.dayOfWeek = dayOfWeek - 1;
                        weather.date = sdf.format(date); // 格式化
                        // 原始数据为开尔文温度，转换为摄氏温度
                        JSONObject tempObject = forecast.getJSONObject("temp");

                        weather.maxTemp = tempObject.getDouble("max") - 273.15;
                        weather.minTemp = tempObject.getDouble("min") - 273.15;

                        JSONArray weatherArr = forecast.getJSONArray("weather");
                        weather.icon = weatherArr.getJSONObject(0).getString("icon");
                        weather.description = weatherArr.getJSONObject(0).getString("description");

                        DecimalFormat df = new DecimalFormat("0");

                        String[] commands;
                        if (mWeather != null)
                            mWeather.onWeatherResult(df.format(weather.minTemp), df.format(weather.maxTemp), weather.description);

                            commands = new String[]{"$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER;" + mycityName + ";" + weatherconstr + "#"};
                        if (!TextUtils.isEmpty(commands[0].substring(39, 40)) && commands[0].substring(39, 40).equals(";")) {
                            commands = new String[]{"$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER" + mycityName + ";" + weatherconstr + "#"};
                        } else {
                            commands = new String[]{"$LHBT TJD_APP TJD_Dev 0 124 X0,WEATHER;" + mycityName + ";" + weatherconstr + "#"};
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Location stops after every message, success or not, so the listener no longer
                // triggers getWeather.
                stopLocal();
            } else {
                stopLocal();
            }
        }
    };

    /**
     * One day's parsed forecast, with dayOfWeek 0 for Sunday and temperatures in Celsius.
     */
    class ForecastDay {
        int dayOfWeek;
        String date;
        double minTemp;
        double maxTemp;
        String description;
        String icon;
    }

    /**
     * Opens or closes the one-shot gate that getWeather checks and clears.
     */
    public void turnON(boolean turn) {
        onGetWeather = turn;
    }

    /**
     * Reads the first geocode result and returns the long_name of a component whose types array,
     * as JSON text, is exactly ["locality","political"]; a later match overwrites an earlier one,
     * and an empty string is returned when none match or a key is missing.
     */
    public String getGeoCity(JSONObject jsonObj) {
        String city = new String();
        try {
            JSONArray results = null;
            results = (JSONArray) jsonObj.get("results");
            Log.i("Weather", "results:" + results);
            if (results != null && results.length() > 0) {
                JSONObject r = null;
                r = ((JSONArray) jsonObj.get("results")).getJSONObject(0);

                JSONArray array = null;
                array = r.getJSONArray("address_components");
                if (array != null && array.length() > 0) {
                    JSONObject tmp;
                    for (int i = 0, len = array.length(); i < len; i++) {
                        // 类型为 locality 的地址组件即城市名
                        tmp = array.getJSONObject(i);
                        if (tmp.getString("types").equals("[\"locality\",\"political\"]"))
                             city = tmp.getString("long_name");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return city;
    }

    /**
     * Reverse-geocodes to at most one address in the default locale; returns null when loc is null
     * or the lookup throws.
     */
    public List<Address> getAddress(Location loc, Context mContext) {
        List<Address> result = null;
        try {
            if (loc != null) {
                Geocoder gc = new Geocoder(mContext, Locale.getDefault());
                result = gc.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location;
    }

    /**
     * Needs a prior fix and an open gate; the gate is cleared before the thread starts, so fixes
     * arriving during the request do not start another.
     */
    public void getWeather() {
        if (!isLocation) return;
        if (onGetWeather) {
            onGetWeather = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String myCityNameGoogle = null;
                    Location location = getLocation(mContext);
                    // Coordinates from the AMap listener take priority; the last known location
                    // fills them only while lat is still 0, and they stay 0,0 when there is none.
                    if (lat == 0) {
                        if (location == null) {
                            lat = 0;
                            lng = 0;
                        } else {
                            lat = location.getLatitude();
                            lng = location.getLongitude();
                        }
                    }
                    List<Address> addresslist = getAddress(location, mContext);
                    // With a Geocoder address, its locality goes to TranslateUtil with "auto" and
                    // "en", and the callback result, whenever it runs, replaces mycityName;
                    // myCityNameGoogle stays null on this path.
                    if (addresslist != null && addresslist.size() > 0) {
                        for (int i = 0; i < addresslist.size(); i++) {
                            address = addresslist.get(i);
                            cityName = address.getLocality();
                        }
                        TranslateUtil.TranslateCallback callback=new TranslateUtil.TranslateCallback() {
                            @Override
                            public void onTranslateDone(String s) {
                                mycityName=s;
                                Log.i(TAG,"mycityName:"+mycityName);
                            }
                        };
                        new TranslateUtil().translate(mContext,"auto","en",cityName,callback);
                    } else {
                        // Otherwise the city comes from a geocode web request for the same
                        // coordinates, waiting up to 10 s to connect and 5 s to read; any failure
                        // is logged and leaves the name null.
                        try {
                            String mapApi = (BaseContents.geocodeHost + "/maps/api/geocode/json?latlng="
                                    + String.valueOf(lat) + "," + String.valueOf(lng) + "&sensor=true&&language=en-us").toString();
                            URL url = new URL(mapApi);
                            HttpURLConnection conn = null;
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(5 * 1000);
                            int code = conn.getResponseCode();
                            if (code == 200) {
                                String data = getStringFromInputStream(conn.getInputStream());
                                JSONObject geojsonObject = new JSONObject(data);
                                myCityNameGoogle = getGeoCity(geojsonObject);
                                Log.e("tag_lh_debug", myCityNameGoogle);
                            } else {
                                Log.e("tag_lh_debug", "请求失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The forecast is requested even if the city lookups failed; a 200 response
                    // posts what 0 with city and body joined by <@>, while other codes and I/O
                    // failures post what 1 so the handler still stops location.
                    try {
                        URL url = new URL(BaseContents.weatherHost + "/data/2.5/forecast/daily?lat=" + String.valueOf(lat) +
                                "&lon=" + String.valueOf(lng) + "&appid=YOUR_OPENWEATHERMAP_APP_ID");
                        HttpURLConnection conn = null;
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(5 * 1000);
                        int code = conn.getResponseCode();
                        if (code == 200) {
                            String data = getStringFromInputStream(conn.getInputStream());
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = (myCityNameGoogle + "<@>" + data);
                                if (mHandler != null)
                                    mHandler.sendMessage(msg);
                        } else {
                            //handle request has error
                            Log.e(TAG, "请求失败");
                            Message msg = new Message();
                            msg.what = 1;
                            if (mHandler != null)
                                mHandler.sendMessage(msg);
                        }
                    } catch (MalformedURLException e) {
                        Message msg = new Message();
                        msg.what = 1;
                        if (mHandler != null)
                            mHandler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = new Message();
                        msg.what = 1;
                        if (mHandler != null)
                            mHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * Reads the stream in 1 KB chunks until end, closes it and decodes the bytes with the platform
     * default charset.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(data)) != -1) {
            outPutStream.write(data, 0, len);
        }
        inputStream.close();
        String str = outPutStream.toString();
        outPutStream.close();
        return str;
    }

    /**
     * Clears the client after stopping, so repeat calls do nothing and no further fixes arrive.
     */
    private void stopLocal() {
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient = null;
            mLocationOption = null;
        }
    }
}
