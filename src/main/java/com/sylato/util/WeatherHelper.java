/*
 * Finds the device's city through IP-geolocation services, maps the name to a numeric station code
 * from a built-in name=code table, then fetches current conditions, the day's temperature range
 * and air quality over HTTP and parses the JSON replies into public fields. One shared instance
 * holds all state. start() runs the lookup-and-fetch sequence on a worker thread, and each parser,
 * after filling its fields, posts an empty message with one of four codes to the Handler given to
 * setHandler, so receivers read the results back from this instance. Resolved codes and
 * temperature ranges are stored through PreferenceUtil under fixed keys, so a later run can reuse
 * them. A second path handles locations outside China, first by country and city name and then by
 * latitude and longitude.
 */
package com.sylato.util;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every fetch method blocks until its whole reply has been read and then calls its parser on the
 * same thread, so none of them should run on a Handler's UI thread; start() is the one place here
 * that moves the sequence onto a thread of its own.
 */
public class WeatherHelper {
	/**
	 * line, url and buffer are scratch state written by every fetch method: url holds the request
	 * URL, buffer its reader and line the reply line being read. Because they are fields and not
	 * locals, two fetches running at once on different threads would overwrite each other's
	 * values, so fetches must run one at a time.
	 */
	private String line;
	private URL url;
	private BufferedReader buffer;
	/**
	 * Only the domestic weather fetches and the foreign ones use this field; getIPAdress,
	 * getCityCodeFromIPAdress, getPublicIP and getCityNameFromIP declare a local strUrl that
	 * shadows it.
	 */
	private String strUrl;
	/**
	 * Receives the completion codes below. It may be null, because every post is guarded by a null
	 * check, and in that case results are still written to the fields and preferences but nobody
	 * is told.
	 */
	private Handler mHandler;
	public Context mContext;
	/**
	 * -999 marks a range that has not been parsed yet. jiexiTempRange, jexiForeignWeatherRange and
	 * jieXIData each replace both bounds, so a reader still seeing -999 knows that no range has
	 * arrived since the instance was created.
	 */
	public int tempmin=-999;
	public int tempmax=-999;
	/**
	 * Only jieXIData assigns this field; the other parsers leave it at its last value, or at 0
	 * before any assignment.
	 */
	public int hum;// 当前相对湿度
	/**
	 * Held as a float because jiexiWeatherData reads a decimal temperature, while jieXIData and
	 * jexiForeignWeather read whole numbers into it.
	 */
	public float temp;
	/**
	 * Written by the IP parsers, by setCity, by getForeignCity and by jiexiWeatherData, which
	 * overwrites it with the weather station's city name, so getCity returns whichever of these
	 * ran last.
	 */
	private String cityName;
	/**
	 * The local variables named province in jexiCityCode and jexiDocument shadow this field, so
	 * neither method changes it.
	 */
	public String province;
	/**
	 * Set by jexiCityCode and jexiDocument from the geolocation reply, and read by
	 * getForeignWeather to build its request URL; it is null until one of those parsers has run.
	 */
	private String country;
	/**
	 * Filled only by jieXIData, which clears it before adding its one entry, so the list holds at
	 * most one suggestion after that method runs.
	 */
	public List<String> suggestInfoList;// 身体建议
	public String weather_status = "";
	public String air_status = "";
	/**
	 * The what values posted to mHandler, each as an empty message with no payload: 333 after
	 * current conditions are parsed, 334 when no city code could be resolved, 335 after a
	 * temperature range is stored and 336 after an air-quality text is parsed. The constants are
	 * private, so a receiving Handler has to compare against the same numbers.
	 */
	private final int GET_WEATHER = 333;
	private final int GET_WEATHER_FAIL = 334;
	private final int GET_WEATHER_RANGE = 335;
	private final int GET_WEATHER_AIR_STATU = 336;
	/**
	 * The single instance, created lazily by getInstance under the class lock.
	 */
	private static WeatherHelper mWeatherHelper = null;
	/*经纬度*/
	public Object latitude;
	/**
	 * Kept as Object because both values come straight from JSONObject.get, which returns whatever
	 * JSON type the reply used; they are turned into text by string concatenation when passed on
	 * to the range and air-quality requests.
	 */
	public Object longitude;
	/**
	 * Appended as the lang query value in getCityNameFromIP; if it has never been set, Java string
	 * concatenation writes the text "null" into the URL.
	 */
	public String language;
	/**
	 * Set to true by getPublicIP when the domestic parse finds a country other than China; nothing
	 * in this class sets it back to false, so it stays true for the life of the singleton.
	 */
	public boolean isForeign;

	
	/**
	 * The constructor already creates the list, so a new one is built here only if outside code
	 * has set the public field to null. Otherwise the same list object is returned that jieXIData
	 * later clears and refills, so callers see later updates through the reference they hold.
	 */
	public List<String> getSuggestInfoList() {
		if(suggestInfoList==null){
			suggestInfoList = new ArrayList<String>();
		} 
		return suggestInfoList;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * The null check and the assignment happen under the class lock, so two threads calling this
	 * at once cannot each build an instance; the return after the block reads a reference that
	 * this thread has just seen set.
	 */
	public static WeatherHelper getInstance() {
		synchronized (WeatherHelper.class) {
			if (mWeatherHelper == null) {
				mWeatherHelper = new WeatherHelper();
			}
		}
		return mWeatherHelper;
	}

	/**
	 * Private, so getInstance is the only way to get an instance; the list is created here so
	 * jieXIData can call clear() on it without a null check.
	 */
	private WeatherHelper() {
		suggestInfoList = new ArrayList<String>();

	}

	/**
	 * Each call builds and starts a fresh MyThread and replaces the stored reference. A thread
	 * still running from an earlier call keeps running but is no longer referenced, so quit() can
	 * only interrupt the newest one.
	 */
	public void start() {
		mMyThread = new MyThread();
		mMyThread.start();
	}

	/**
	 * Must be set before getCityNameFromIP runs, because that method inserts this value into its
	 * request URL.
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Messages are posted from the worker thread, and an Android Handler delivers them on the
	 * thread of the Looper it was created with, so UI code can read the fields in handleMessage.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Overwritten without warning by the IP and weather parsers, so a value set here lasts only
	 * until one of them runs.
	 */
	public void setCity(String cityName) {
		this.cityName = cityName;
	}

	public String getCity() {
		return cityName;
	}
	/**
	 * 解析IP返回
	 * @param data
	 */
	public String jexiDocumentEN(String data){
		int i=data.indexOf(":");
		int j=data.indexOf(",");
		String resultajexiDocumentEN = StringUtils.substring(data,i+2, j-1);
		return resultajexiDocumentEN;
	}
	
	/**
	 * The whole trimmed response body is taken as the address and handed to
	 * getCityCodeFromIPAdress, so the page must return nothing but the address. Any failure is
	 * printed and swallowed, so no message is sent and nothing is stored.
	 */
	public  void getIPAdress(){
		String strUrl="http://www.camera-service.example/getipaddress.asp";
		
		try {
			// Every request in this class passes its URL through NetTarget.url before opening a
			// connection, so whatever that call returns is what is actually requested.
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			// readLine strips the line breaks, so the body is joined without newlines; JSON
			// parsing is unaffected, and the single-line address read here needs no further
			// cleanup beyond the trim below.
			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			
		// trim() removes surrounding whitespace, because the address is placed directly into the
		// next request's URL path.
		getCityCodeFromIPAdress(sb.toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*根据ipAdress获取CityCode*/
	public void getCityCodeFromIPAdress(String mIPAdress){
		String strUrl="http://ip-api.com/json/"+mIPAdress+"?lang=zh-CN";
		try {
			
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			/*根据IP获取到的城市名字解析城市CODE*/
			jexiCityCode(sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses a geolocation reply that has "city", "country" and, for China, "regionName" keys.
	 * getString throws when a key is missing, and the catch below then ends the method before
	 * anything is stored. For any other country, cityName and country are updated but no code is
	 * looked up or stored.
	 */
	public void jexiCityCode(String str)
	{
		try
		{
		JSONObject mJSONObject = new JSONObject(str);
		cityName=mJSONObject.getString("city");
		country=mJSONObject.getString("country");
		// equals is case-sensitive, so the first test matches only the lowercase form; a reply
		// carrying "China" passes only if it uses the localized name in the second test.
		if (country.equals("china") ||"中国".equals(country))	
			{
				String province=mJSONObject.getString("regionName");	
				
				// Two places share each of these names. When the region name contains the given
				// province, cityName is replaced with a province-prefixed form, so the table
				// search below looks for the longer name instead of the bare one.
				if("朝阳".equals(cityName)){//两个朝阳？北京和辽宁
					if(!StringUtils.isEmpty(province) && province.contains("辽宁")){
						cityName="辽宁朝阳";
					}
				}else if("东乡".equals(cityName)){//两个东乡？甘肃和江西
					if(!StringUtils.isEmpty(province) && province.contains("江西")){
						cityName="江西东乡";
					}
				}

			// 名称含“市”或“县”时去掉最后一个字
			if(cityName.contains("市")||cityName.contains("县")){
		        // The test uses contains and not endsWith, so a name holding either character
		        // anywhere loses its last character whatever that character is. A one-character
		        // name becomes empty, and an empty name is contained in every entry, so the first
		        // table entry would match.
		        cityName= cityName.substring(0, cityName.length()-1);
			}
			// The first entry whose text contains cityName wins, so table order matters: a short
			// name that also appears inside a longer entry earlier in the table resolves to that
			// earlier entry. If nothing matches, cityCode keeps whatever value it held before, and
			// that value is what gets stored below.
			for(int i=0;i<mCityCodeArraty.length;i++)
			{
				String temp=mCityCodeArraty[i];
				
				if(temp.contains(cityName))	{
					// The code is taken as the text after the first '=' in the entry, up to its
					// end.
					int index1=temp.indexOf("=");
					cityCode=StringUtils.substring(temp, index1+1, temp.length()+1); 
					break;
				}					
						
			}
			// Written to WEATHERCODE only on the China branch. MyThread reads this key back right
			// after calling getCityCodeFromIPAdress, because that method returns nothing.
			PreferenceUtil.getInstance().putString("WEATHERCODE", cityCode);}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns whatever jexiDocument yields for the reply: a table code for China, or null for any
	 * other country. On null, the location is marked foreign and the first quoted value of the
	 * same reply, found by jexiDocumentEN, is returned instead. If the request or reading fails,
	 * null is returned.
	 */
	public  String getPublicIP() {
		String ip = null;
		try {
			// A local that shadows the strUrl field, so this request does not disturb the URL kept
			// by the weather fetches.
			String strUrl = "https://ipip.yy.com/get_ip_info.php" ;

			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			ip = jexiDocument(sb.toString());
			// null from jexiDocument means the country was not China. A parse failure returns the
			// cityCode field instead, which is never null, so it does not mark the location
			// foreign.
			if(ip==null){
				isForeign = true;
				ip = jexiDocumentEN(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}
	/**
	 * 获取国外城市名称
	 */
	public  String getForeignCity(String ip){
		// Stores the looked-up name in cityName, so getCity and a following getForeignWeather call
		// use it; a failed lookup stores null.
		cityName=getCityNameFromIP(ip);
		return cityName;
	}
	/**
	 * The request carries the language field as its lang value, so the city name comes back in
	 * that language. Returns null if the request fails or the reply has no "city" key.
	 */
	public  String getCityNameFromIP(String ip){
		String city = null;
	
		String strUrl = "http://ip-api.com/json/"+ip+"?lang="+language;
		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			city = jexiIP(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}
	/**
	 * Reads only the "city" key; malformed JSON or a missing key is printed and gives null.
	 */
	public String jexiIP(String str) {
		String city = null;
				try {
					JSONObject mJSONObject = new JSONObject(str);
					city = mJSONObject.getString("city");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		return city;
		
	}
	/**
	 * The reply is expected as some prefix, an '=' and then a JSON object, and only the part after
	 * the first '=' is parsed. With no '=', indexOf gives -1, the start becomes 0 and the whole
	 * reply is parsed as JSON. Names pass through StringUtils.decodeUnicode before they are
	 * compared or looked up.
	 */
	public  String jexiDocument(String data) 
	{
		int index=data.indexOf("=");

			String resultJSON= StringUtils.substring(data, index+1, data.length());
			
			try {
				JSONObject mJSONObject = new JSONObject(resultJSON);
				
				cityName=StringUtils.decodeUnicode(mJSONObject.getString("city"));
				
				
				country=StringUtils.decodeUnicode(mJSONObject.getString("country"));
				
				// Same exact-text country test as jexiCityCode. Returning null for every other
				// country is the signal getPublicIP uses to switch to the foreign path.
				if (country.equals("china") ||"中国".equals(country))	
				{
					// Unlike jexiCityCode, this reply's key is "province", and no suffix character
					// is stripped from the city name before the table search.
					String province=StringUtils.decodeUnicode(mJSONObject.getString("province"));	
					
					
					if("朝阳".equals(cityName)){//两个朝阳？北京和辽宁
						if(!StringUtils.isEmpty(province) && province.contains("辽宁")){
							cityName="辽宁朝阳";
						}
					}else if("东乡".equals(cityName)){//两个东乡？甘肃和江西
						if(!StringUtils.isEmpty(province) && province.contains("江西")){
							cityName="江西东乡";
						}
					}
					
	
					// Same first-match substring scan as in jexiCityCode, so an unmatched name
					// leaves the previous cityCode in place and that value is stored and returned.
					for(int i=0;i<mCityCodeArraty.length;i++)
					{
						String temp=mCityCodeArraty[i];
						
						if(temp.contains(cityName))
						{
							int index1=temp.indexOf("=");
							cityCode=StringUtils.substring(temp, index1+1, temp.length()+1); 
							break;
						}
					}
					// Stored as well as returned, so MyThread and later runs see the same code
					// that getPublicIP hands back.
					PreferenceUtil.getInstance().putString("WEATHERCODE", cityCode);
					return cityCode;
				}else
				{
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only when parsing throws; it returns the current cityCode field, which is
			// the initial empty string or a code left by an earlier lookup.
			return cityCode;
	}

	/**
	 * Adds nothing to getPublicIP, so the returned value is a table code for China or the first
	 * quoted value of the reply otherwise, and null on failure.
	 */
	public String getLocationFromIP() {
		String ip = getPublicIP();
		return ip;
	}

	/**
	 * Expects an object with "weather" and "station" members. Fields are assigned one by one, so
	 * if a later key is missing, the values already set stay changed, the exception is printed and
	 * no GET_WEATHER message is sent. For example, a reply lacking "temperature" still replaces
	 * cityName with the station's city.
	 */
	public void jiexiWeatherData(String str) {
		try {
			// Logs the full raw reply before parsing, so a failing reply can be inspected.
			LogHelper.d("天气数据：" + str); 				
			JSONObject mJSONObject = new JSONObject(str);
			JSONObject mWeatherData = mJSONObject.getJSONObject("weather");
			JSONObject mStationData = mJSONObject.getJSONObject("station");
			this.cityName=mStationData.getString("city");
			// getDouble accepts integer or decimal JSON numbers; the narrowing to float keeps
			// about seven significant digits, which is ample for a temperature.
			this.temp=(float)mWeatherData.getDouble("temperature");
			this.weather_status=mWeatherData.getString("info");
			if (mHandler != null)
				mHandler.sendEmptyMessage(GET_WEATHER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole chart reply and passes it to jiexiTempRange; any network error is printed
	 * and swallowed, so the range fields keep their old values and no message is sent.
	 */
	public void getTempRange(String code)
	{
		strUrl = "http://www.nmc.cn/f/rest/tempchart/"+code;
		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			jiexiTempRange(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Expects a JSON array of at least nine day objects. Element 7 is treated as the day to show,
	 * and elements 6 and 8 as the days before and after it, used only as a fallback; a shorter
	 * array makes get throw, and the method then ends without storing or posting anything.
	 */
	public void jiexiTempRange(String str) {
		try {
			LogHelper.d("天气数据jiexiTempRange：" + str);
			JSONArray mJSONArray = new JSONArray(str);
			JSONObject mJSONObject3 = (JSONObject) mJSONArray.get(8);
			JSONObject mJSONObject1 = (JSONObject) mJSONArray.get(6);
			JSONObject mJSONObject2 = (JSONObject) mJSONArray.get(7);

			// The int casts truncate toward zero, so 12.7 becomes 12 and -3.6 becomes -3 before
			// any range check.
			int maxTemp1=(int)mJSONObject1.getDouble("maxTemp");
			int minTemp1=(int)mJSONObject1.getDouble("minTemp");
			
			int maxTemp2=(int)mJSONObject3.getDouble("maxTemp");
			int minTemp2=(int)mJSONObject3.getDouble("minTemp");
			
			int maxTemp3=(int)mJSONObject2.getDouble("maxTemp");
			int minTemp3=(int)mJSONObject2.getDouble("minTemp");

			// 超出 -60~60 的值视为无效，取前后两天的平均值
			if(minTemp3>60||minTemp3<-60)
			{
				tempmin = (minTemp2+minTemp1)/2;
			}
			else
			{
				tempmin = minTemp3;
			}
			
			if(maxTemp3>60||maxTemp3<-60)
			{
				// Same fallback for the maximum. The neighbours themselves are not range-checked,
				// so if one of them is also out of range the average is too.
				tempmax = (maxTemp2+maxTemp1)/2;
			}
			else
			{
				tempmax = maxTemp3;
			}
			
			// The domestic and foreign paths write the same two keys, so the stored range is
			// whichever range was parsed last.
			PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MAX",tempmax);
			PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MIN",tempmin);

			// Posted only after both preference writes, so a receiver reading the preferences in
			// response sees the new values.
			if (mHandler != null)
				mHandler.sendEmptyMessage(GET_WEATHER_RANGE);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "text" member into air_status; a missing key ends the method before the message,
	 * leaving the previous text in place.
	 */
	public void jiexiAirStatu(String str) {
		try {
				
			JSONObject mJSONObject = new JSONObject(str);
			air_status = mJSONObject.getString("text");
			if (mHandler != null)
				mHandler.sendEmptyMessage(GET_WEATHER_AIR_STATU);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void getAirStatu(String code)
	{
		// The current-time query value makes every request URL unique, so a cached reply is not
		// reused.
		strUrl = "http://www.nmc.cn/f/rest/aqi/"+code+"?_="+System.currentTimeMillis();
		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			
			jiexiAirStatu(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Runs three independent fetches in a fixed order: temperature range, air quality, then
	 * current conditions. Each one catches its own failures, so one failing does not stop the
	 * others, and up to three messages (335, 336, 333) can reach the Handler from a single call.
	 * The call blocks until all three have finished.
	 */
	public void getWeather(String code) {
		getTempRange(code);
		getAirStatu(code);
		strUrl = "http://www.nmc.cn/f/rest/real/"+code+"?_="+System.currentTimeMillis();
		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
			
			// Parsed last, so GET_WEATHER arrives after the range and air-quality messages when
			// all three requests succeed.
			jiexiWeatherData(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses a different reply shape, nested under result and the first element of HeWeather5,
	 * and, unlike the other parsers, lets JSONException reach the caller. The suggestion list is
	 * cleared before its one entry is read, so a reply missing "drsg" leaves the list empty.
	 * Fields assigned before a failure keep their new values, and GET_WEATHER is posted only if
	 * every key was found.
	 */
	public void jieXIData(String str) throws JSONException {
		LogHelper.d("天气数据：" + str);
		JSONObject jsonObject1 = new JSONObject(str);
		JSONArray mJSONArray1 = jsonObject1.getJSONObject("result").getJSONArray("HeWeather5");
		JSONObject mJSONObject1 = mJSONArray1.getJSONObject(0);
		JSONObject now = mJSONObject1.getJSONObject("now");
		JSONObject suggestion = mJSONObject1.getJSONObject("suggestion");
		suggestInfoList.clear();
		JSONObject comf = suggestion.getJSONObject("drsg");
		String suggestiontxt6 = comf.getString("txt");
		
		suggestInfoList.add(suggestiontxt6);
		JSONArray mJSONArray = mJSONObject1.getJSONArray("daily_forecast");
		// Only the first daily forecast entry is read, and its min and max become the range.
		// Unlike the other range parsers, nothing is written to the preferences and no
		// GET_WEATHER_RANGE message is sent.
		JSONObject mJSONObject = mJSONArray.getJSONObject(0).getJSONObject("tmp");
		this.tempmax=mJSONObject.getInt("max");
		this.tempmin=mJSONObject.getInt("min");
	
		// getInt reads a whole number, which is widened into the float temp field.
		this.temp=now.getInt("tmp");
		this.hum=now.getInt("hum");
		this.weather_status=now.getJSONObject("cond").getString("txt");
		if (mHandler != null)
			mHandler.sendEmptyMessage(GET_WEATHER);

	}

	/**
	 * Clearing the reference lets a later start() create a fresh thread. run() never checks the
	 * interrupt flag, so the interrupt has no effect on a thread blocked in an HTTP read.
	 */
	public void quit() {
		if (mMyThread != null) {
			mMyThread.interrupt();
			mMyThread = null;
		}
	}

	/**获取国外城市温度状态**/
	public void getForeignWeather(String cityName){
		strUrl="https://api-ak.wunderground.com/api/YOUR_WUNDERGROUND_API_KEY/conditions/labels/lang:EN/units:metric/bestfct:1/v:2.0/q/"+country.replace(" ", "%20")+"/"+cityName+".json?ttl=120";
		try {                                                                                
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				// Each line is trimmed before joining; this is safe for JSON because whitespace
				// between tokens carries no meaning.
				sb.append(line.trim());
			}

			jexiForeignWeather(sb.toString());
			}catch (Exception e) {
				e.printStackTrace();
			}

	}
	/**
	 * Reads the location's latitude and longitude and the current temperature and condition, posts
	 * GET_WEATHER, then fetches the range and the air quality on this same thread, so the call
	 * returns only after both finish. A missing key before the post skips the message and both
	 * chained fetches.
	 */
	public void jexiForeignWeather(String str){
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject responseObject = jsonObject.getJSONObject("response");
			JSONObject longLatObject = responseObject.getJSONObject("location");
			latitude =longLatObject.get("latitude");
			longitude =longLatObject.get("longitude");
			JSONObject mCurrentObservation = jsonObject.getJSONObject("current_observation");
			// getInt reads the value as a whole number before it is stored in the float temp
			// field.
			temp = mCurrentObservation.getInt("temperature");
			weather_status = mCurrentObservation.getString("condition");
			
			if (mHandler != null){
				mHandler.sendEmptyMessage(GET_WEATHER);
			}
			// Concatenating with "" turns whatever JSON type came back into text, so the number
			// 51.5 becomes "51.5".
			getForeignWeatherRange(	latitude+"",longitude+"");
			getForeignWeatherAirQuality(latitude+"",longitude+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Latitude and longitude are joined with a plain comma in the URL path, and the first forecast
	 * day becomes the range.
	 */
	public void getForeignWeatherRange(String latitude,String longitude){//获取多天预报-》选第一天
		strUrl="https://api-ak.wunderground.com/api/YOUR_WUNDERGROUND_API_KEY/forecast/lang:EN/units:metric/bestfct:1/v:2.0/q/"+latitude+","+longitude+".json?ttl=120";

		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			
			
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line.trim());
				
			}
			jexiForeignWeatherRange(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Takes the high and low from the summary of the first forecast day; an empty days array or a
	 * missing key throws, and the method ends with no range stored and no message sent.
	 */
	public void jexiForeignWeatherRange(String str){
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject forecastdays = jsonObject.getJSONObject("forecast");
			JSONArray jsonArray = forecastdays.getJSONArray("days");
			JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
			JSONObject jsonObjectAirStatu = jsonObject1.getJSONObject("summary");
		    tempmax = jsonObjectAirStatu.getInt("high");
		    tempmin = jsonObjectAirStatu.getInt("low");
		    // Writes the same keys as jiexiTempRange, so whichever path runs last decides the
		    // stored range.
		    PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MAX",tempmax);
		    PreferenceUtil.getInstance().putInt("WEATHER_RANGE_MIN",tempmin);
			if (mHandler != null){
				mHandler.sendEmptyMessage(GET_WEATHER_RANGE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void getForeignWeatherAirQuality(String lat,String lon){//根据经纬度获取空气质量
		// The latitude and longitude are joined with %2C, the percent-encoded comma, because the
		// pair is sent as one query value.
		strUrl="https://api.weather.com/v2/globalairquality?apiKey=YOUR_WEATHER_COM_API_KEY&geocode="+lat+"%2C"+lon+"&format=json&language=en-US";

		try {
			url = new URL(NetTarget.url(strUrl));
			HttpURLConnection urlConn = (HttpURLConnection) url	.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

			StringBuffer sb = new StringBuffer();
			while ((line = buffer.readLine()) != null) {
				sb.append(line.trim());
				
			}
			jexiForeignAirQuality(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the category text of the first entry in the globalairquality array; an empty array or
	 * a missing key throws, and air_status keeps its old value with no message sent.
	 */
	public void jexiForeignAirQuality(String str){
		try {
			JSONObject jsonObject1 = new JSONObject(str);
			JSONArray jsonArray = jsonObject1.getJSONArray("globalairquality");
			JSONObject jsonObjectAirStatu = (JSONObject) jsonArray.get(0);
			air_status=jsonObjectAirStatu.getString("air_quality_cat");
			if (mHandler != null){
				mHandler.sendEmptyMessage(GET_WEATHER_AIR_STATU);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
	/**
	 * The worker started by start(). It first shows weather for the last code used, then resolves
	 * the current code, by IP lookup only if none is stored, and fetches weather for it. The
	 * failure message is sent only when no code can be found.
	 */
	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			// Both codes are read fresh on every run, so a code stored by a lookup in an earlier
			// run is used directly and no new lookup is made.
			cityCode = PreferenceUtil.getInstance().getString("WEATHERCODE");
			lastCityCode = PreferenceUtil.getInstance().getString("LASTWEATHERCODE");

			// Weather for the previously used code is fetched and posted before any lookup starts.
			if (!StringUtils.isEmpty(lastCityCode)) {
				getWeather(lastCityCode);
			}
			// When WEATHERCODE is empty, one IP-based lookup is tried. If it stores no code, the
			// failure message is sent below.
			if(StringUtils.isEmpty(cityCode))			
			{				
				// Passing "" leaves the address out of the request path. The lookup returns
				// nothing, so its result is read back from WEATHERCODE on the next line.
				getCityCodeFromIPAdress("");
				cityCode = PreferenceUtil.getInstance().getString("WEATHERCODE");
			}
			
			// A found code becomes the new LASTWEATHERCODE and is fetched. When it equals the last
			// code, the same weather is fetched and posted twice in one run.
			if (cityCode != null && !cityCode.equals("")) {
				PreferenceUtil.getInstance().putString("LASTWEATHERCODE", cityCode);
				getWeather(cityCode);
			} else if (mHandler != null)
				mHandler.sendEmptyMessage(GET_WEATHER_FAIL);
		}
	}

	/**
	 * Holds only the most recently started worker; quit() nulls it after interrupting.
	 */
	private MyThread mMyThread = null;
	/**
	 * Shared by the lookup methods and the worker thread. The lookups do not reset it before
	 * searching, so a name that matches no entry leaves the previous code in place.
	 */
	private String cityCode = "";//城市编码
	/**
	 * Loaded by MyThread from LASTWEATHERCODE and used only to show the previous location's
	 * weather before the current code is resolved.
	 */
	private String lastCityCode = "";
	
	/**
	 * Each entry is a name, an '=' and a numeric station code. Lookups scan in array order, take
	 * the first entry whose text contains the searched name, and use the text after the first '='
	 * as the code, so an entry placed earlier shadows later entries that share the same substring.
	 */
	private String[] mCityCodeArraty = {"\u5317\u4eac=54511", "\u660c\u5e73=54499", "\u671d\u9633=54433",
			"\u5927\u5174=54594", "\u623f\u5c71=54596", "\u4e30\u53f0=54514", "\u4f5b\u7237\u9876=54410",
			"\u6d77\u6dc0=54399", "\u6000\u67d4=54419", "\u95e8\u5934\u6c9f=54505", "\u5e73\u8c37=54424",
			"\u77f3\u666f\u5c71=54513", "\u987a\u4e49=54398", "\u6c64\u6cb3\u53e3=54412", "\u901a\u5dde=54431",
			"\u971e\u4e91\u5cad=54597", "\u5ef6\u5e86=54406", "\u658b\u5802=54501", "\u5df4\u5357=57518",
			"\u5317\u789a=57511", "\u74a7\u5c71=57514", "\u957f\u5bff=57520", "\u57ce\u53e3=57333",
			"\u6f7c\u5357=57409", "\u5927\u8db3=57502", "\u57ab\u6c5f=57425", "\u4e30\u90fd=57523",
			"\u5949\u8282=57348", "\u6daa\u9675=57522", "\u5408\u5ddd=57512", "\u6c5f\u6d25=57517",
			"\u5f00\u53bf=57338", "\u6881\u5e73=57426", "\u5357\u5ddd=57519", "\u5f6d\u6c34=57537",
			"\u9ed4\u6c5f=57536", "\u7da6\u6c5f=57612", "\u8363\u660c=57505", "\u77f3\u67f1=57438",
			"\u94dc\u6881=57510", "\u4e07\u76db=57509", "\u4e07\u5dde\u9f99\u5b9d=57432", "\u6b66\u9686=57525",
			"\u5deb\u5c71=57349", "\u5deb\u6eaa=57345", "\u79c0\u5c71=57635", "\u6c38\u5ddd=57506",
			"\u9149\u9633=57633", "\u6e1d\u5317=57513", "\u4e91\u9633=57339", "\u91cd\u5e86=57516",
			"\u5d07\u660e=58366", "\u5949\u8d24=58463", "\u5609\u5b9a=58365", "\u91d1\u5c71=58460",
			"\u95f5\u884c=58361", "\u5357\u6c47=58369", "\u5b9d\u5c71=58362", "\u9752\u6d66=58461",
			"\u4e0a\u6d77=58367", "\u677e\u6c5f=58462", "\u9999\u6e2f=45005", "\u5b9d\u577b=54525",
			"\u9759\u6d77=54619", "\u84df\u53bf=54428", "\u5b81\u6cb3=54529", "\u5929\u6d25=54527",
			"\u6b66\u6e05=54523", "\u6fb3\u95e8=45011", "\u5b89\u5e86=58424", "\u679e\u9633=58420",
			"\u6000\u5b81=58416", "\u592a\u6e56=58414", "\u6850\u57ce=58319", "\u671b\u6c5f=58418",
			"\u5bbf\u677e=58417", "\u5cb3\u897f=58317", "\u6f5c\u5c71=58415", "\u868c\u57e0=58221",
			"\u6000\u8fdc=58127", "\u4e94\u6cb3=58129", "\u56fa\u9547=58128", "\u5229\u8f9b=58117",
			"\u8499\u57ce=58118", "\u6da1\u9633=58114", "\u4eb3\u5dde=58102", "\u5de2\u6e56=58326",
			"\u542b\u5c71=58330", "\u548c\u53bf=58331", "\u5e90\u6c5f=58327", "\u65e0\u4e3a=58329",
			"\u5b9a\u8fdc=58225", "\u51e4\u9633=58222", "\u6765\u5b89=58234", "\u5168\u6912=58230",
			"\u6ec1\u5dde=58236", "\u660e\u5149=58223", "\u5929\u957f=58240", "\u754c\u9996=58108",
			"\u4e34\u6cc9=58107", "\u961c\u5357=58202", "\u961c\u9633=58203", "\u592a\u548c=58109",
			"\u957f\u4e30=58220", "\u5408\u80a5=58321", "\u80a5\u4e1c=58323", "\u80a5\u897f=58320",
			"\u6dee\u5317=58116", "\u51e4\u53f0=58212", "\u6dee\u5357=58224", "\u6b59\u53bf=58530",
			"\u7941\u95e8=58520", "\u9ec4\u5c71\u7ad9=58437", "\u4f11\u5b81=58534", "\u9edf\u53bf=58523",
			"\u5c6f\u6eaa=58531", "\u970d\u90b1=58214", "\u970d\u5c71=58314", "\u516d\u5b89=58311",
			"\u8212\u57ce=58316", "\u91d1\u5be8=58306", "\u5bff\u53bf=58215", "\u5f53\u6d82=58335",
			"\u9a6c\u978d\u5c71=58336", "\u4e1c\u81f3=58419", "\u9752\u9633=58421", "\u77f3\u53f0=58428",
			"\u4e5d\u534e\u5c71=58423", "\u6c60\u5dde=58427", "\u94dc\u9675=58429", "\u7e41\u660c=58337",
			"\u829c\u6e56\u53bf=58338", "\u829c\u6e56=58334", "\u5357\u9675=58431", "\u6cd7\u53bf=58126",
			"\u7075\u74a7=58125", "\u5bbf\u5dde=58122", "\u7800\u5c71=58015", "\u8427\u53bf=58016",
			"\u5e7f\u5fb7=58441", "\u6cfe\u53bf=58432", "\u65cc\u5fb7=58435", "\u7ee9\u6eaa=58438",
			"\u5b81\u56fd=58436", "\u90ce\u6eaa=58442", "\u5ba3\u57ce=58433", "\u798f\u6e05=58942",
			"\u957f\u4e50=58941", "\u7f57\u6e90=58845", "\u8fde\u6c5f=58848", "\u5e73\u6f6d=58944",
			"\u95fd\u4faf=58844", "\u6c38\u6cf0=58932", "\u798f\u5dde=58847", "\u8fde\u57ce=58912",
			"\u9f99\u5ca9=58927", "\u957f\u6c40=58911", "\u6b66\u5e73=58917", "\u4e0a\u676d=58918",
			"\u6c38\u5b9a=59113", "\u6f33\u5e73=58926", "\u5149\u6cfd=58724", "\u5efa\u74ef=58737",
			"\u5efa\u9633=58734", "\u5357\u5e73=58834", "\u6d66\u57ce=58731", "\u987a\u660c=58823",
			"\u677e\u6eaa=58735", "\u90b5\u6b66=58725", "\u6b66\u5937\u5c71=58730", "\u653f\u548c=58736",
			"\u798f\u9f0e=58754", "\u53e4\u7530=58836", "\u5b81\u5fb7=58846", "\u798f\u5b89=58748",
			"\u5bff\u5b81=58744", "\u5c4f\u5357=58933", "\u971e\u6d66=58843", "\u67d8\u8363=58749",
			"\u5468\u5b81=58747", "\u8386\u7530=58946", "\u79c0\u5c7f\u6e2f=58938", "\u4ed9\u6e38=58936",
			"\u5fb7\u5316=58935", "\u5d07\u6b66=59133", "\u4e5d\u4ed9\u5c71=58931", "\u5b89\u6eaa=58929",
			"\u6cc9\u5dde=59137", "\u5357\u5b89=59131", "\u6c38\u6625=58934", "\u5efa\u5b81=58822",
			"\u660e\u6eaa=58824", "\u5c06\u4e50=58821", "\u5927\u7530=58923", "\u5b81\u5316=58818",
			"\u4e09\u660e=58828", "\u6e05\u6d41=58819", "\u6c99\u53bf=58826", "\u6cf0\u5b81=58820",
			"\u6c38\u5b89=58921", "\u5c24\u6eaa=58837", "\u53a6\u95e8=59134", "\u540c\u5b89=59130",
			"\u4e1c\u5c71=59321", "\u957f\u6cf0=59122", "\u534e\u5b89=58928", "\u5357\u9756=59124",
			"\u9f99\u6d77=59127", "\u5e73\u548c=59125", "\u4e91\u9704=59322", "\u6f33\u6d66=59129",
			"\u6f33\u5dde=59126", "\u8bcf\u5b89=59320", "\u4f1a\u5b81=52993", "\u666f\u6cf0=52797",
			"\u767d\u94f6=52896", "\u9756\u8fdc=52895", "\u4e34\u6d2e=52986", "\u5b9a\u897f=52995",
			"\u901a\u6e2d=53908", "\u9647\u897f=56092", "\u5cb7\u53bf=56093", "\u6e2d\u6e90=52998",
			"\u6f33\u53bf=56091", "\u8fed\u90e8=56084", "\u821f\u66f2=56094", "\u590f\u6cb3=52978",
			"\u788c\u66f2=56071", "\u4e34\u6f6d=56081", "\u5408\u4f5c=56080", "\u739b\u66f2=56074",
			"\u5353\u5c3c=56082", "\u6c38\u660c=52674", "\u6566\u714c=52418", "\u91d1\u5854=52447",
			"\u9152\u6cc9=52533", "\u7389\u95e8\u9547=52436", "\u9f0e\u65b0=52446", "\u6c38\u767b=52885",
			"\u6986\u4e2d=52983", "\u5170\u5dde=52889", "\u5e7f\u6cb3=52982", "\u548c\u653f=52985",
			"\u5eb7\u4e50=52988", "\u4e1c\u4e61=52981", "\u4e34\u590f=52984", "\u6c38\u9756=52980",
			"\u5fbd\u53bf=57110", "\u6210\u53bf=57102", "\u4e24\u5f53=57111", "\u793c\u53bf=57007",
			"\u5eb7\u53bf=57105", "\u6587\u53bf=56192", "\u6b66\u90fd=56096", "\u5d07\u4fe1=53928",
			"\u9759\u5b81=53906", "\u534e\u4ead=53927", "\u7075\u53f0=53924", "\u6cfe\u5ddd=53926",
			"\u5e73\u51c9=53915", "\u5e84\u6d6a=53917", "\u5408\u6c34=53934", "\u73af\u53bf=53821",
			"\u5b81\u53bf=53937", "\u6b63\u5b81=53935", "\u534e\u6c60=53930", "\u5e86\u9633=53829",
			"\u897f\u5cf0=53923", "\u9547\u539f=53925", "\u5317\u9053\u533a=57014", "\u79e6\u5b89=57002",
			"\u6e05\u6c34=57011", "\u7518\u8c37=57001", "\u6b66\u5c71=57004", "\u5929\u6c34=57006",
			"\u5f20\u5bb6\u5ddd=57012", "\u53e4\u6d6a=52784", "\u6c11\u52e4=52681", "\u4e4c\u9798\u5cad=52787",
			"\u6b66\u5a01=52679", "\u9ad8\u53f0=52546", "\u6c11\u4e50=52656", "\u5c71\u4e39=52661",
			"\u5f20\u6396=52652", "\u4e34\u6cfd=52557", "\u8083\u5357=52643", "\u9976\u5e73=59313",
			"\u6f6e\u5dde=59312", "\u4e1c\u839e=59289", "\u5357\u6d77=59288", "\u987a\u5fb7=59480",
			"\u4e09\u6c34=59279", "\u5e7f\u5dde=59287", "\u4ece\u5316=59285", "\u589e\u57ce=59294",
			"\u756a\u79ba=59481", "\u82b1\u90fd=59284", "\u6cb3\u6e90=59293", "\u9f99\u5ddd=59107",
			"\u8fde\u5e73=59096", "\u7d2b\u91d1=59304", "\u548c\u5e73=59099", "\u535a\u7f57=59297",
			"\u9f99\u95e8=59290", "\u60e0\u4e1c=59492", "\u6069\u5e73=59477", "\u65b0\u4f1a=59476",
			"\u5f00\u5e73=59475", "\u60e0\u6765=59317", "\u63ed\u9633=59315", "\u63ed\u897f=59306",
			"\u666e\u5b81=59314", "\u9ad8\u5dde=59653", "\u5316\u5dde=59655", "\u7535\u767d=59664",
			"\u8302\u540d=59659", "\u4fe1\u5b9c=59456", "\u5927\u57d4=59116", "\u5e73\u8fdc=59106",
			"\u5174\u5b81=59109", "\u4e30\u987a=59310", "\u8549\u5cad=59114", "\u4f5b\u5188=59087",
			"\u8fde\u5c71=59074", "\u8fde\u5357=59071", "\u6e05\u8fdc=59280", "\u8fde\u5dde=59072",
			"\u82f1\u5fb7=59088", "\u9633\u5c71=59075", "\u6f84\u6d77=59319", "\u6c55\u5934=59316",
			"\u5357\u6fb3=59324", "\u6f6e\u9633=59318", "\u6d77\u4e30=59500", "\u9646\u4e30=59502",
			"\u6c55\u5c3e=59501", "\u5357\u96c4=57996", "\u4e50\u660c=57988", "\u4e73\u6e90=59081",
			"\u97f6\u5173=59082", "\u59cb\u5174=59090", "\u65b0\u4e30=59097", "\u7fc1\u6e90=59094",
			"\u4ec1\u5316=57989", "\u6df1\u5733=59493", "\u9633\u6c5f=59663", "\u9633\u6625=59469",
			"\u7f57\u5b9a=59462", "\u65b0\u5174=59470", "\u90c1\u5357=59268", "\u4e91\u6d6e=59471",
			"\u5434\u5ddd=59656", "\u96f7\u5dde=59750", "\u6e5b\u6c5f=59658", "\u5ec9\u6c5f=59654",
			"\u5fb7\u5e86=59269", "\u6000\u96c6=59270", "\u56db\u4f1a=59276", "\u5c01\u5f00=59264",
			"\u4e2d\u5c71=59485", "\u73e0\u6d77=59488", "\u6597\u95e8=59487", "\u5fb7\u4fdd=59215",
			"\u767e\u8272=59211", "\u4e50\u4e1a=59012", "\u51cc\u4e91=59015", "\u90a3\u5761=59209",
			"\u9686\u6797=59001", "\u7530\u4e1c=59224", "\u7530\u6797=59017", "\u7530\u9633=59213",
			"\u897f\u6797=59004", "\u5408\u6d66=59640", "\u5317\u6d77=59644", "\u5df4\u9a6c=59027",
			"\u4e1c\u5170=59025", "\u73af\u6c5f=59031", "\u7f57\u57ce=59033", "\u5b9c\u5dde=59034",
			"\u5929\u5ce8=57927", "\u6cb3\u6c60=59023", "\u5357\u4e39=59022", "\u90fd\u5b89=59037",
			"\u5bcc\u5ddd=59061", "\u949f\u5c71=59064", "\u662d\u5e73=59059", "\u6b66\u5ba3=59246",
			"\u8c61\u5dde=59241", "\u5ffb\u57ce=59038", "\u67f3\u57ce=59041", "\u67f3\u6c5f=59047",
			"\u67f3\u5dde=59046", "\u878d\u6c34=57948", "\u9e7f\u5be8=59045", "\u4e09\u6c5f=57941",
			"\u5d07\u5de6=59425", "\u6a2a\u53bf=59441", "\u9686\u5b89=59229", "\u5bbe\u9633=59238",
			"\u9a6c\u5c71=59230", "\u5357\u5b81=59431", "\u4e0a\u6797=59235", "\u6b66\u9e23=59237",
			"\u9095\u5b81=59435", "\u7075\u5c71=59446", "\u6d66\u5317=59448", "\u94a6\u5dde=59632",
			"\u5c91\u6eaa=59454", "\u8499\u5c71=59058", "\u85e4\u53bf=59256", "\u82cd\u68a7=59266",
			"\u68a7\u5dde=59265", "\u5317\u6d41=59451", "\u535a\u767d=59449", "\u9646\u5ddd=59457",
			"\u5bb9\u53bf=59452", "\u5173\u5cad=57903", "\u5b89\u987a=57806", "\u5e73\u575d=57814",
			"\u9547\u5b81=57809", "\u666e\u5b9a=57808", "\u7d2b\u4e91=57910", "\u6bd5\u8282=57707",
			"\u5927\u65b9=57708", "\u91d1\u6c99=57714", "\u9ed4\u897f=57803", "\u7eb3\u96cd=57800",
			"\u7ec7\u91d1=57805", "\u5a01\u5b81=56691", "\u8d6b\u7ae0=56598", "\u8d35\u9633=57816",
			"\u5f00\u9633=57719", "\u82b1\u6eaa=57914", "\u4e4c\u5f53=57915", "\u6e05\u9547=57813",
			"\u606f\u70fd=57718", "\u4fee\u6587=57811", "\u76d8\u53bf=56793", "\u5c91\u5de9=57735",
			"\u4ece\u6c5f=57936", "\u9ec4\u5e73=57822", "\u4e39\u5be8=57829", "\u9526\u5c4f=57844",
			"\u51ef\u91cc=57825", "\u5251\u6cb3=57835", "\u96f7\u5c71=57837", "\u6995\u6c5f=57932",
			"\u9ebb\u6c5f=57828", "\u9ece\u5e73=57839", "\u4e09\u7a57=57832", "\u53f0\u6c5f=57834",
			"\u65bd\u79c9=57737", "\u5929\u67f1=57840", "\u9547\u8fdc=57738", "\u957f\u987a=57818",
			"\u72ec\u5c71=57922", "\u90fd\u5300=57827", "\u8d35\u5b9a=57824", "\u798f\u6cc9=57821",
			"\u8354\u6ce2=57926", "\u9f99\u91cc=57913", "\u7f57\u7538=57916", "\u5e73\u5858=57921",
			"\u74ee\u5b89=57728", "\u4e09\u90fd=57923", "\u7389\u5c4f=57739", "\u60e0\u6c34=57912",
			"\u518c\u4ea8=57909", "\u666e\u5b89=56792", "\u6674\u9686=57900", "\u671b\u8c1f=57906",
			"\u5b89\u9f99=57908", "\u5174\u4e49=57907", "\u8d1e\u4e30=57905", "\u5174\u4ec1=57902",
			"\u6c5f\u53e3=57736", "\u77f3\u9621=57734", "\u601d\u5357=57731", "\u5fb7\u6c5f=57637",
			"\u677e\u6843=57647", "\u94dc\u4ec1=57741", "\u4e07\u5c71=57742", "\u6cbf\u6cb3=57636",
			"\u5370\u6c5f=57732", "\u6d77\u53e3=59758", "\u660c\u6c5f=59847", "\u4e50\u4e1c=59940",
			"\u767d\u6c99=59848", "\u9675\u6c34=59954", "\u743c\u4e2d=59849", "\u4fdd\u4ead=59945",
			"\u6f84\u8fc8=59843", "\u510b\u5dde=59845", "\u4e1c\u65b9=59838", "\u4e34\u9ad8=59842",
			"\u5b9a\u5b89=59851", "\u4e09\u4e9a=59948", "\u5c6f\u660c=59854", "\u743c\u6d77=59855",
			"\u4e07\u5b81=59951", "\u6587\u660c=59856", "\u897f\u6c99=59981", "\u5b89\u56fd=54604",
			"\u5b89\u65b0=54605", "\u5b9a\u5dde=53696", "\u4fdd\u5b9a=54602", "\u9ad8\u7891\u5e97=54506",
			"\u961c\u5e73=53690", "\u9ad8\u9633=54603", "\u6d9e\u6e90=53599", "\u5bb9\u57ce=54503",
			"\u66f2\u9633=53682", "\u6613\u53bf=54507", "\u987a\u5e73=53596", "\u6dbf\u5dde=54502",
			"\u6cca\u5934=54618", "\u6ca7\u5dde=54616", "\u6cb3\u95f4=54614", "\u4e1c\u5149=54713",
			"\u9752\u53bf=54615", "\u4efb\u4e18=54610", "\u9ec4\u9a85=54624", "\u5434\u6865=54717",
			"\u732e\u53bf=54617", "\u76d0\u5c71=54627", "\u627f\u5fb7=54423", "\u4e30\u5b81=54308",
			"\u5bbd\u57ce=54432", "\u9686\u5316=54318", "\u627f\u5fb7\u53bf=54430", "\u6ee6\u5e73=54420",
			"\u56f4\u573a=54311", "\u5e73\u6cc9=54319", "\u5174\u9686=54425", "\u5927\u540d=54804",
			"\u78c1\u53bf=53897", "\u5cf0\u5cf0=53894", "\u80a5\u4e61=53980", "\u90af\u90f8=53892",
			"\u9986\u9676=54809", "\u66f2\u5468=53893", "\u6d89\u53bf=53886", "\u6b66\u5b89=53890",
			"\u5185\u90b1=53797", "\u961c\u57ce=54710", "\u8861\u6c34=54702", "\u5180\u5dde=54704",
			"\u9976\u9633=54606", "\u6df1\u5dde=54608", "\u6545\u57ce=54707", "\u56fa\u5b89=54512",
			"\u5eca\u574a=54515", "\u4e09\u6cb3=54520", "\u9738\u5dde=54518", "\u6587\u5b89=54612",
			"\u660c\u9ece=54540", "\u629a\u5b81=54541", "\u9752\u9f99=54436", "\u79e6\u7687\u5c9b=54449",
			"\u683e\u57ce=53789", "\u5e73\u5c71=53694", "\u77f3\u5bb6\u5e84=53698", "\u65e0\u6781=53699",
			"\u4e95\u9649=53693", "\u884c\u5510=53688", "\u8f9b\u96c6=54701", "\u8d75\u53bf=53784",
			"\u65b0\u4e50=53695", "\u6b63\u5b9a=53691", "\u8d5e\u7687=53795", "\u4e50\u4ead=54539",
			"\u6ee6\u53bf=54531", "\u8fc1\u897f=54434", "\u8fc1\u5b89=54439", "\u5510\u5c71=54534",
			"\u5510\u6d77=54535", "\u9075\u5316=54429", "\u7389\u7530=54522", "\u4e34\u57ce=53792",
			"\u4e34\u897f=54801", "\u9686\u5c27=53794", "\u5de8\u9e7f=53799", "\u5357\u5bab=54705",
			"\u6e05\u6cb3=54706", "\u6c99\u6cb3=53781", "\u5a01\u53bf=54800", "\u5b81\u664b=53796",
			"\u90a2\u53f0=53798", "\u8d64\u57ce=54404", "\u6cbd\u6e90=54301", "\u5d07\u793c=54304",
			"\u6000\u6765=54405", "\u5c1a\u4e49=53397", "\u851a\u53bf=53593", "\u5eb7\u4fdd=53392",
			"\u6000\u5b89=53491", "\u9633\u539f=53492", "\u5f20\u5317=53399", "\u5ba3\u5316=53498",
			"\u5f20\u5bb6\u53e3=54401", "\u6dbf\u9e7f=54408", "\u6797\u7538=50749", "\u8087\u6e90=50954",
			"\u8087\u5dde=50950", "\u5927\u5174\u5b89\u5cad=50442", "\u547c\u4e2d=50247", "\u6f20\u6cb3=50136",
			"\u547c\u739b=50353", "\u5854\u6cb3=50246", "\u65b0\u6797=50349", "\u963f\u57ce=50958",
			"\u5bbe\u53bf=50960", "\u54c8\u5c14\u6ee8=50953", "\u65b9\u6b63=50964", "\u5c1a\u5fd7=50968",
			"\u6728\u5170=50962", "\u53cc\u57ce=50955", "\u901a\u6cb3=50963", "\u5ef6\u5bff=50965",
			"\u4e94\u5e38=54080", "\u4f9d\u5170=50877", "\u5df4\u5f66=50867", "\u7ee5\u6ee8=50787",
			"\u9e64\u5c97=50775", "\u841d\u5317=50776", "\u5317\u5b89=50656", "\u9ed1\u6cb3=50468",
			"\u5b59\u5434=50564", "\u4e94\u5927\u8fde\u6c60=50655", "\u5ae9\u6c5f=50557", "\u900a\u514b=50566",
			"\u5bcc\u9526=50788", "\u629a\u8fdc=50779", "\u6866\u5357=50879", "\u6866\u5ddd=50878",
			"\u6c64\u539f=50871", "\u4f73\u6728\u65af=50873", "\u540c\u6c5f=50778", "\u9e21\u897f=50978",
			"\u864e\u6797=50983", "\u5bc6\u5c71=50985", "\u9e21\u4e1c=50987", "\u6d77\u6797=54092",
			"\u4e1c\u5b81=54099", "\u6797\u53e3=50979", "\u7a46\u68f1=54093", "\u7261\u4e39\u6c5f=54094",
			"\u5b81\u5b89=54098", "\u7ee5\u82ac\u6cb3=54096", "\u62dc\u6cc9=50755", "\u7518\u5357=50741",
			"\u5bcc\u88d5=50742", "\u9f99\u6c5f=50739", "\u514b\u5c71=50658", "\u6cf0\u6765=50844",
			"\u9f50\u9f50\u54c8\u5c14=50745", "\u8bb7\u6cb3=50646", "\u4f9d\u5b89=50750", "\u5b9d\u6e05=50888",
			"\u96c6\u8d24=50880", "\u53cc\u9e2d\u5c71=50884", "\u5b89\u8fbe=50854", "\u5170\u897f=50859",
			"\u6d77\u4f26=50756", "\u5e86\u5b89=50861", "\u9752\u5188=50851", "\u660e\u6c34=50758",
			"\u671b\u594e=50852", "\u8087\u4e1c=50858", "\u5609\u836b=50673", "\u4e4c\u4f0a\u5cad=50674",
			"\u94c1\u529b=50862", "\u4f0a\u6625=50774", "\u6ed1\u53bf=53995", "\u5185\u9ec4=53993",
			"\u6797\u5dde=53889", "\u6c64\u9634=53991", "\u5b89\u9633=53898", "\u6dc7\u53bf=53974",
			"\u9e64\u58c1=53990", "\u6d5a\u53bf=53992", "\u535a\u7231=53979", "\u5b5f\u5dde=57072",
			"\u6c81\u9633=53972", "\u6e29\u53bf=57079", "\u6b66\u965f=53987", "\u7126\u4f5c=53982",
			"\u4fee\u6b66=53984", "\u6d4e\u6e90=53978", "\u5170\u8003=57093", "\u675e\u53bf=57096",
			"\u5f00\u5c01=57091", "\u5c09\u6c0f=57094", "\u901a\u8bb8=57191", "\u6f2f\u6cb3=57186",
			"\u4e34\u988d=57183", "\u821e\u9633=57185", "\u683e\u5ddd=57077", "\u6d1b\u9633=57073",
			"\u6c5d\u9633=57078", "\u5d69\u53bf=57162", "\u65b0\u5b89=57070", "\u6d1b\u5b81=57066",
			"\u4f0a\u5ddd=57074", "\u5b9c\u9633=57065", "\u5043\u5e08=57076", "\u9093\u5dde=57274",
			"\u65b9\u57ce=57179", "\u5357\u53ec=57176", "\u5357\u9633=57178", "\u5185\u4e61=57169",
			"\u5510\u6cb3=57273", "\u793e\u65d7=57187", "\u6dc5\u5ddd=57261", "\u6850\u67cf=57285",
			"\u65b0\u91ce=57271", "\u9547\u5e73=57175", "\u5b9d\u4e30=57181", "\u5e73\u9876\u5c71=57171",
			"\u90cf\u53bf=57180", "\u9c81\u5c71=57173", "\u821e\u94a2=57177", "\u6c5d\u5dde=57075",
			"\u53f6\u53bf=57184", "\u8303\u53bf=54903", "\u6fee\u9633=54900", "\u6e05\u4e30=54902",
			"\u53f0\u524d=54817", "\u5357\u4e50=54901", "\u7075\u5b9d=57056", "\u6e11\u6c60=57063",
			"\u5362\u6c0f=57067", "\u4e09\u95e8\u5ce1=57051", "\u7762\u53bf=58001", "\u6c11\u6743=58004",
			"\u5546\u4e18=58005", "\u6c38\u57ce=58111", "\u67d8\u57ce=58007", "\u865e\u57ce=58006",
			"\u5b81\u9675=58008", "\u957f\u57a3=53998", "\u83b7\u5609=53988", "\u536b\u8f89=53994",
			"\u8f89\u53bf=53985", "\u65b0\u4e61=53986", "\u5ef6\u6d25=53997", "\u539f\u9633=53989",
			"\u5c01\u4e18=53983", "\u6f62\u5ddd=58207", "\u56fa\u59cb=58208", "\u5149\u5c71=57299",
			"\u6dee\u6ee8=58205", "\u65b0\u53bf=57396", "\u5546\u57ce=58301", "\u4fe1\u9633=57297",
			"\u7f57\u5c71=57298", "\u606f\u53bf=57296", "\u957f\u845b=57087", "\u8bb8\u660c=57089",
			"\u79b9\u5dde=57088", "\u9122\u9675=57095", "\u8944\u57ce=57182", "\u767b\u5c01=57082",
			"\u5de9\u4e49=57080", "\u65b0\u5bc6=57085", "\u8365\u9633=57081", "\u90d1\u5dde=57083",
			"\u65b0\u90d1=57086", "\u4e2d\u725f=57090", "\u90f8\u57ce=58100", "\u6276\u6c9f=57098",
			"\u6dee\u9633=57192", "\u5546\u6c34=57198", "\u9e7f\u9091=58101", "\u592a\u5eb7=57099",
			"\u6c88\u4e18=58104", "\u9879\u57ce=57196", "\u897f\u534e=57193", "\u5468\u53e3=57195",
			"\u5e73\u8206=57292", "\u786e\u5c71=57294", "\u6ccc\u9633=57281", "\u6c5d\u5357=57197",
			"\u4e0a\u8521=57194", "\u9042\u5e73=57189", "\u897f\u5e73=57188", "\u65b0\u8521=57293",
			"\u6b63\u9633=57295", "\u9a7b\u9a6c\u5e97=57290", "\u9e64\u5cf0=57543", "\u6069\u65bd=57447",
			"\u5efa\u59cb=57445", "\u54b8\u4e30=57540", "\u5ba3\u6069=57541", "\u9102\u5dde=57496",
			"\u7ea2\u5b89=57398", "\u9ec4\u5188=57498", "\u8572\u6625=58408", "\u9ec4\u6885=58409",
			"\u9ebb\u57ce=57399", "\u7f57\u7530=58401", "\u6b66\u7a74=58501", "\u6d60\u6c34=58404",
			"\u5927\u51b6=57499", "\u9633\u65b0=58500", "\u9ec4\u77f3=58407", "\u6f5c\u6c5f=57475",
			"\u795e\u519c\u67b6=57362", "\u4ed9\u6843=57485", "\u4eac\u5c71=57387", "\u8346\u95e8=57377",
			"\u949f\u7965=57378", "\u6d2a\u6e56=57581", "\u76d1\u5229=57573", "\u8346\u5dde=57476",
			"\u516c\u5b89=57477", "\u77f3\u9996=57571", "\u677e\u6ecb=57469", "\u4e39\u6c5f\u53e3=57260",
			"\u5341\u5830=57256", "\u623f\u53bf=57259", "\u90e7\u53bf=57253", "\u7af9\u6eaa=57249",
			"\u7af9\u5c71=57257", "\u968f\u5dde=57381", "\u6c5f\u590f=57493", "\u9ec4\u9642=57491",
			"\u6b66\u6c49=57494", "\u65b0\u6d32=57492", "\u8521\u7538=57489", "\u4fdd\u5eb7=57361",
			"\u8c37\u57ce=57268", "\u8001\u6cb3\u53e3=57265", "\u8944\u6a0a=57278", "\u5357\u6f33=57363",
			"\u5b9c\u57ce=57370", "\u67a3\u9633=57279", "\u5d07\u9633=57586", "\u901a\u57ce=57589",
			"\u54b8\u5b81=57590", "\u901a\u5c71=57595", "\u8d64\u58c1=57582", "\u5b89\u9646=57388",
			"\u6c49\u5ddd=57486", "\u5927\u609f=57395", "\u5b5d\u611f=57482", "\u4e91\u68a6=57389",
			"\u5e94\u57ce=57481", "\u957f\u9633=57464", "\u5174\u5c71=57359", "\u5f53\u9633=57460",
			"\u5b9c\u660c=57461", "\u5b9c\u90fd=57465", "\u679d\u6c5f=57466", "\u8fdc\u5b89=57368",
			"\u79ed\u5f52=57358", "\u5e38\u5fb7=57662", "\u4e34\u6fa7=57566", "\u6c49\u5bff=57663",
			"\u77f3\u95e8=57562", "\u6fa7\u53bf=57565", "\u6843\u6e90=57661", "\u957f\u6c99=57687",
			"\u5b81\u4e61=57678", "\u6d4f\u9633=57688", "\u90f4\u5dde=57972", "\u6842\u4e1c=57889",
			"\u5b89\u4ec1=57881", "\u5609\u79be=57974", "\u6842\u9633=57973", "\u6c5d\u57ce=57985",
			"\u4e34\u6b66=57978", "\u5b9c\u7ae0=57976", "\u6c38\u5174=57887", "\u8d44\u5174=57981",
			"\u5e38\u5b81=57874", "\u8861\u9633\u53bf=57871", "\u8861\u5c71=57777", "\u8012\u9633=57876",
			"\u5357\u5cb3=57776", "\u7941\u4e1c=57870", "\u6000\u5316=57749", "\u8fb0\u6eaa=57658",
			"\u4f1a\u540c=57842", "\u9ebb\u9633=57743", "\u9756\u5dde=57841", "\u65b0\u6643=57744",
			"\u6e86\u6d66=57752", "\u6c85\u9675=57655", "\u82b7\u6c5f=57745", "\u51b7\u6c34\u6c5f=57760",
			"\u5a04\u5e95=57763", "\u53cc\u5cf0=57774", "\u6d9f\u6e90=57762", "\u65b0\u5316=57761",
			"\u57ce\u6b65=57857", "\u9686\u56de=57767", "\u6d1e\u53e3=57758", "\u90b5\u4e1c=57769",
			"\u90b5\u9633\u53bf=57860", "\u7ee5\u5b81=57846", "\u6b66\u5188=57853", "\u65b0\u5b81=57851",
			"\u90b5\u9633=57766", "\u65b0\u90b5=57768", "\u6e58\u6f6d=57773", "\u97f6\u5c71=57771",
			"\u6e58\u4e61=57772", "\u4fdd\u9756=57642", "\u53e4\u4e08=57646", "\u82b1\u57a3=57640",
			"\u5409\u9996=57649", "\u51e4\u51f0=57740", "\u9f99\u5c71=57544", "\u6c38\u987a=57643",
			"\u6cf8\u6eaa=57657", "\u5b89\u5316=57669", "\u8d6b\u5c71\u533a=57674", "\u5357\u53bf=57574",
			"\u6843\u6c5f=57666", "\u6c85\u6c5f=57671", "\u9053\u53bf=57965", "\u4e1c\u5b89=57867",
			"\u6c5f\u6c38=57969", "\u6c5f\u534e=59063", "\u84dd\u5c71=57975", "\u5b81\u8fdc=57966",
			"\u51b7\u6c34\u6ee9=57865", "\u7941\u9633=57868", "\u65b0\u7530=57971", "\u53cc\u724c=57962",
			"\u901a\u9053=57845", "\u6c38\u5dde=57866", "\u4e34\u6e58=57585", "\u534e\u5bb9=57575",
			"\u6c68\u7f57=57680", "\u6e58\u9634=57673", "\u5e73\u6c5f=57682", "\u5cb3\u9633=57584",
			"\u6851\u690d=57554", "\u5f20\u5bb6\u754c=57558", "\u6148\u5229=57564", "\u8336\u9675=57882",
			"\u91b4\u9675=57781", "\u708e\u9675=57886", "\u682a\u6d32=57780", "\u6538\u53bf=57779",
			"\u91d1\u575b=58342", "\u6ea7\u9633=58345", "\u5e38\u5dde=58343", "\u6dee\u5b89=58145",
			"\u6d2a\u6cfd=58139", "\u6d9f\u6c34=58140", "\u76f1\u7719=58138", "\u4e1c\u6d77=58036",
			"\u8d63\u6986=58040", "\u704c\u5357=58048", "\u704c\u4e91=58047", "\u8fde\u4e91\u6e2f=58044",
			"\u9ad8\u6df3=58339", "\u6c5f\u6d66=58237", "\u5357\u4eac=58238", "\u6ea7\u6c34=58340",
			"\u6d77\u5b89=58254", "\u6d77\u95e8=58360", "\u542f\u4e1c=58269", "\u5357\u901a=58259",
			"\u5982\u4e1c=58264", "\u5982\u768b=58255", "\u5e38\u719f=58352", "\u6606\u5c71=58356",
			"\u82cf\u5dde=58357", "\u5434\u53bf=58349", "\u5f20\u5bb6\u6e2f=58353", "\u59dc\u5830=58250",
			"\u6cf0\u5174=58249", "\u9756\u6c5f=58257", "\u5174\u5316=58243", "\u6cf0\u5dde=58246",
			"\u65e0\u9521=58354", "\u5b9c\u5174=58346", "\u6c5f\u9634=58351", "\u6cad\u9633=58038",
			"\u6cd7\u6d2a=58135", "\u6cd7\u9633=58132", "\u5bbf\u8fc1=58131", "\u7762\u5b81=58130",
			"\u6c9b\u53bf=58013", "\u90b3\u5dde=58026", "\u65b0\u6c82=58035", "\u5f90\u5dde=58027",
			"\u4e30\u53bf=58012", "\u4e1c\u53f0=58251", "\u5927\u4e30=58158", "\u961c\u5b81=58143",
			"\u5c04\u9633=58150", "\u5efa\u6e56=58146", "\u76d0\u90fd=58154", "\u76d0\u57ce=58151",
			"\u6ee8\u6d77=58049", "\u626c\u5dde=58245", "\u9ad8\u90ae=58241", "\u5b9d\u5e94=58148",
			"\u4eea\u5f81=58242", "\u53e5\u5bb9=58344", "\u4e39\u9633=58341", "\u626c\u4e2d=58247",
			"\u9547\u6c5f=58248", "\u5e7f\u660c=58813", "\u6c5f\u897f\u4e1c\u4e61=58618", "\u5d07\u4ec1=58710",
			"\u629a\u5dde=58617", "\u91d1\u6eaa=58712", "\u5357\u57ce=58715", "\u5357\u4e30=58718",
			"\u4e50\u5b89=58706", "\u5b9c\u9ec4=58714", "\u8d44\u6eaa=58713", "\u5d07\u4e49=57990",
			"\u5927\u4f59=57994", "\u5b9a\u5357=59093", "\u4f1a\u660c=58906", "\u5b89\u8fdc=58907",
			"\u9f99\u5357=59092", "\u8d63\u5dde=57993", "\u5357\u5eb7=57992", "\u5b81\u90fd=58806",
			"\u5168\u5357=59091", "\u745e\u91d1=58903", "\u4e0a\u72b9=57991", "\u4fe1\u4e30=57995",
			"\u77f3\u57ce=58814", "\u5174\u56fd=58804", "\u5bfb\u4e4c=59102", "\u4e8e\u90fd=58905",
			"\u5b89\u798f=57798", "\u4e95\u5188\u5c71=57894", "\u5409\u5b89=57799", "\u5b81\u5188=57883",
			"\u5409\u6c34=58707", "\u6cf0\u548c=57899", "\u9042\u5ddd=57896", "\u4e07\u5b89=57895",
			"\u5ce1\u6c5f=58704", "\u65b0\u5e72=58701", "\u6c38\u65b0=57891", "\u6c38\u4e30=58705",
			"\u666f\u5fb7\u9547=58527", "\u4e50\u5e73=58620", "\u5fb7\u5b89=58508", "\u90fd\u660c=58517",
			"\u4e5d\u6c5f=58502", "\u6e56\u53e3=58510", "\u745e\u660c=58503", "\u5e90\u5c71=58506",
			"\u6b66\u5b81=58507", "\u4fee\u6c34=57598", "\u661f\u5b50=58514", "\u6c38\u4fee=58509",
			"\u8fdb\u8d24=58614", "\u5b89\u4e49=58602", "\u65b0\u5efa=58693", "\u5357\u660c=58606",
			"\u840d\u4e61=57786", "\u83b2\u82b1=57789", "\u5e7f\u4e30=58635", "\u5fb7\u5174=58622",
			"\u6a2a\u5cf0=58625", "\u94c5\u5c71=58629", "\u5a7a\u6e90=58529", "\u4e07\u5e74=58615",
			"\u4e0a\u9976=58637", "\u5f0b\u9633=58624", "\u4f59\u5e72=58612", "\u7389\u5c71=58634",
			"\u65b0\u4f59=57796", "\u5206\u5b9c=57792", "\u4e30\u57ce=58609", "\u5949\u65b0=58601",
			"\u9ad8\u5b89=58605", "\u4e0a\u9ad8=57699", "\u94dc\u9f13=57694", "\u9756\u5b89=58600",
			"\u5b9c\u4e30=57696", "\u5b9c\u6625=57793", "\u4e07\u8f7d=57698", "\u6a1f\u6811=58608",
			"\u9e70\u6f6d=58627", "\u8d35\u6eaa=58626", "\u4f59\u6c5f=58616", "\u5927\u5b89=50945",
			"\u767d\u57ce=50936", "\u901a\u6986=54041", "\u6d2e\u5357=50939", "\u9547\u8d49=50940",
			"\u767d\u5c71=54371", "\u957f\u767d=54386", "\u9756\u5b87=54276", "\u4e34\u6c5f=54374",
			"\u957f\u6625=54161", "\u5fb7\u60e0=54065", "\u4e5d\u53f0=54069", "\u53cc\u9633=54165",
			"\u519c\u5b89=54064", "\u6986\u6811=54072", "\u6866\u7538=54273", "\u5409\u6797=54172",
			"\u86df\u6cb3=54181", "\u8212\u5170=54076", "\u78d0\u77f3=54263", "\u70df\u7b52\u5c71=54169",
			"\u8fbd\u6e90=54260", "\u4e1c\u4e30=54261", "\u516c\u4e3b\u5cad=54156", "\u68a8\u6811=54154",
			"\u56db\u5e73=54157", "\u4f0a\u901a=54164", "\u6276\u4f59=54063", "\u957f\u5cad=54049",
			"\u4e7e\u5b89=50948", "\u677e\u539f=50946", "\u524d\u90ed=50949", "\u8f89\u5357=54274",
			"\u96c6\u5b89=54377", "\u6885\u6cb3\u53e3=54266", "\u67f3\u6cb3=54267", "\u901a\u5316\u53bf=54362",
			"\u548c\u9f99=54286", "\u73f2\u6625=54291", "\u9f99\u4e95=54290", "\u6566\u5316=54186",
			"\u5b89\u56fe=54187", "\u5ef6\u5409=54292", "\u56fe\u4eec=54293", "\u978d\u5c71=54339",
			"\u6d77\u57ce=54472", "\u53f0\u5b89=54336", "\u5cab\u5ca9=54486", "\u672c\u6eaa\u53bf=54349",
			"\u8349\u6cb3\u53e3=54483", "\u6853\u4ec1=54365", "\u672c\u6eaa=54346", "\u5317\u7968=54323",
			"\u8fbd\u5b81\u671d\u9633=54324", "\u51cc\u6e90=54327", "\u5efa\u5e73\u53bf=54326",
			"\u957f\u6d77=54579", "\u5927\u8fde=54662", "\u91d1\u5dde=54568", "\u666e\u5170\u5e97=54569",
			"\u5e84\u6cb3=54584", "\u74e6\u623f\u5e97=54563", "\u65c5\u987a=54660", "\u5bbd\u7538=54493",
			"\u51e4\u57ce=54494", "\u4e39\u4e1c=54497", "\u6e05\u539f=54259", "\u7ae0\u515a=54351",
			"\u5f70\u6b66=54236", "\u5efa\u660c=54452", "\u846b\u82a6\u5c9b=54453", "\u5174\u57ce=54455",
			"\u7ee5\u4e2d=54454", "\u5317\u5b81=54331", "\u9ed1\u5c71=54335", "\u4e49\u53bf=54334",
			"\u9526\u5dde=54337", "\u5927\u6d3c=54470", "\u76d8\u5c71=54338", "\u6cd5\u5e93=54245",
			"\u8fbd\u4e2d=54332", "\u5eb7\u5e73=54244", "\u6c88\u9633=54342", "\u65b0\u57ce\u5b50=54248",
			"\u65b0\u6c11=54333", "\u660c\u56fe=54243", "\u94c1\u5cad=54249", "\u897f\u4e30=54252",
			"\u5f00\u539f=54254", "\u5927\u77f3\u6865=54475", "\u76d6\u5dde=54474", "\u718a\u5cb3=54476",
			"\u8425\u53e3=54471", "\u963f\u62c9\u5584\u53f3\u65d7=52576", "\u5df4\u5f66\u8bfa\u5c14\u8d21=52495",
			"\u989d\u6d4e\u7eb3\u65d7=52267", "\u5409\u5170\u592a=53502", "\u963f\u62c9\u5584\u5de6\u65d7=53602",
			"\u4e2d\u6cc9\u5b50=52575", "\u767d\u4e91\u9102\u535a=53343",
			"\u8fbe\u5c14\u7f55\u8302\u660e\u5b89=53352", "\u5305\u5934=53446", "\u6ee1\u90fd\u62c9=53149",
			"\u56fa\u9633=53357", "\u571f\u9ed8\u7279\u53f3\u65d7=53455", "\u676d\u9526\u540e\u65d7=53420",
			"\u4e34\u6cb3=53513", "\u90a3\u4ec1\u5b9d\u529b\u683c=53083", "\u78f4\u53e3=53419",
			"\u4e4c\u62c9\u7279\u524d\u65d7=53433", "\u4e4c\u62c9\u7279\u540e\u65d7=53324", "\u4e94\u539f=53337",
			"\u4e4c\u62c9\u7279\u4e2d\u65d7=53336", "\u963f\u9c81\u79d1\u5c14\u6c81\u65d7=54122",
			"\u516b\u91cc\u7f55=54316", "\u5df4\u6797\u53f3\u65d7=54113", "\u6556\u6c49\u65d7=54225",
			"\u5df4\u6797\u5de6\u65d7=54027", "\u5580\u5587\u6c81\u65d7=54313", "\u8d64\u5cf0=54218",
			"\u6797\u897f=54115", "\u5b81\u57ce=54320", "\u7fc1\u725b\u7279\u65d7=54213",
			"\u514b\u4ec0\u514b\u817e\u65d7=54117", "\u9102\u6258\u514b\u65d7=53529", "\u676d\u9526\u65d7=53533",
			"\u8fbe\u62c9\u7279\u65d7=53457", "\u9102\u6258\u514b\u524d\u65d7=53730", "\u4e4c\u5ba1\u53ec=53547",
			"\u4e4c\u5ba1\u65d7=53644", "\u51c6\u683c\u5c14\u65d7=53553", "\u4f0a\u91d1\u970d\u6d1b\u65d7=53545",
			"\u548c\u6797\u683c\u5c14=53469", "\u547c\u548c\u6d69\u7279=53463",
			"\u571f\u9ed8\u7279\u5de6\u65d7=53464", "\u6e05\u6c34\u6cb3=53562", "\u6258\u514b\u6258=53467",
			"\u6b66\u5ddd=53368", "\u535a\u514b\u56fe=50632", "\u9648\u5df4\u5c14\u864e\u65d7=50524",
			"\u963f\u8363\u65d7=50647", "\u9102\u4f26\u6625\u65d7=50445", "\u989d\u5c14\u53e4\u7eb3=50425",
			"\u9102\u6e29\u514b\u65d7=50525", "\u6839\u6cb3=50431", "\u6d77\u62c9\u5c14=50527",
			"\u83ab\u529b\u8fbe\u74e6\u65d7=50645", "\u6ee1\u6d32\u91cc=50514",
			"\u65b0\u5df4\u5c14\u864e\u5de6\u65d7=50618", "\u65b0\u5df4\u5c14\u864e\u53f3\u65d7=50603",
			"\u624e\u5170\u5c6f=50639", "\u7259\u514b\u77f3=50526", "\u56fe\u91cc\u6cb3=50434",
			"\u5927\u4f58\u592a=53348", "\u6d69\u5c14\u5410=54024", "\u5f00\u9c81=54134",
			"\u5df4\u96c5\u5c14\u5410\u80e1\u7855=50928", "\u79d1\u5c14\u6c81\u5de6\u7ffc\u4e2d=54047",
			"\u79d1\u5c14\u6c81\u5de6\u7ffc\u540e=54231", "\u5e93\u4f26\u65d7=54234", "\u5948\u66fc\u65d7=54223",
			"\u820d\u4f2f\u5410=54039", "\u901a\u8fbd=54135", "\u9752\u9f99\u5c71=54132",
			"\u624e\u9c81\u7279\u65d7=54026", "\u4e4c\u6d77=53512", "\u5bdf\u54c8\u5c14\u53f3\u7ffc\u540e=53384",
			"\u5bdf\u54c8\u5c14\u53f3\u7ffc\u4e2d=53378", "\u5bdf\u54c8\u5c14\u53f3\u7ffc\u524d=53481",
			"\u5316\u5fb7=53391", "\u4e30\u9547=53484", "\u51c9\u57ce=53475", "\u5546\u90fd=53385",
			"\u96c6\u5b81=53480", "\u56db\u5b50\u738b\u65d7=53362", "\u5174\u548c=53483", "\u5353\u8d44=53472",
			"\u963f\u5df4\u560e\u65d7=53192", "\u4e1c\u4e4c\u73e0\u7a46\u6c81\u65d7=50915", "\u591a\u4f26=54208",
			"\u5b9d\u8fc7\u56fe=54226", "\u82cf\u5c3c\u7279\u53f3\u65d7=53272", "\u4e8c\u8fde\u6d69\u7279=53068",
			"\u82cf\u5c3c\u7279\u5de6\u65d7=53195", "\u4e4c\u62c9\u76d6=50913", "\u9576\u9ec4\u65d7=53289",
			"\u592a\u4ec6\u5bfa\u65d7=54305", "\u897f\u4e4c\u73e0\u7a46\u6c81\u65d7=54012",
			"\u9521\u6797\u6d69\u7279=54102", "\u6b63\u9576\u767d\u65d7=54204", "\u6b63\u5170\u65d7=54205",
			"\u963f\u5c14\u5c71=50727", "\u79d1\u5c14\u6c81\u53f3\u7ffc\u4e2d=50937", "\u80e1\u5c14\u52d2=50832",
			"\u7d22\u4f26=50834", "\u4e4c\u5170\u6d69\u7279=50838", "\u624e\u8d49\u7279\u65d7=50833",
			"\u7a81\u6cc9=50934", "\u56fa\u539f=53817", "\u516d\u76d8\u5c71=53910", "\u6cfe\u6e90=53916",
			"\u9686\u5fb7=53914", "\u6d77\u539f=53806", "\u897f\u5409=53903", "\u60e0\u519c=53519",
			"\u5e73\u7f57=53611", "\u77f3\u70ad\u4e95=53517", "\u9676\u4e50=53615", "\u77f3\u5634\u5c71=53518",
			"\u9752\u94dc\u5ce1=53617", "\u97e6\u5dde=53881", "\u540c\u5fc3=53810", "\u76d0\u6c60=53723",
			"\u4e2d\u5b81=53705", "\u5434\u5fe0=53612", "\u4e2d\u536b=53704", "\u94f6\u5ddd=53614",
			"\u6c38\u5b81=53618", "\u8d3a\u5170=53610", "\u4e45\u6cbb=56067", "\u739b\u591a=56033",
			"\u8fbe\u65e5=56046", "\u95e8\u6e90=52765", "\u6258\u52d2=52633", "\u6d77\u4e1c=52875",
			"\u8d35\u5357=52955", "\u8336\u5361=52842", "\u5927\u67f4\u65e6=52713", "\u90fd\u5170=52836",
			"\u51b7\u6e56=52602", "\u832b\u5d16=51886", "\u5c0f\u7076\u706b=52707", "\u683c\u5c14\u6728=52818",
			"\u8bfa\u6728\u6d2a=52825", "\u6cb3\u5357=56065", "\u897f\u5b81=52866", "\u66f2\u9ebb\u83b1=56021",
			"\u56ca\u8c26=56125", "\u7389\u6811=56029", "\u6742\u591a=56018", "\u6ee8\u5dde=54734",
			"\u60e0\u6c11=54725", "\u65e0\u68e3=54722", "\u535a\u5174=54737", "\u6cbe\u5316=54730",
			"\u90b9\u5e73=54822", "\u5fb7\u5dde=54714", "\u4e50\u9675=54726", "\u4e34\u9091=54712",
			"\u9675\u53bf=54715", "\u5e73\u539f=54718", "\u5b81\u6d25=54716", "\u79b9\u57ce=54811",
			"\u4e1c\u8425=54736", "\u6cb3\u53e3=54732", "\u57a6\u5229=54744", "\u5e7f\u9976=54738",
			"\u66f9\u53bf=58002", "\u5b9a\u9676=54909", "\u4e1c\u660e=54908", "\u83cf\u6cfd=54906",
			"\u5355\u53bf=58011", "\u5de8\u91ce=54914", "\u90d3\u57ce=54905", "\u6d4e\u9633=54821",
			"\u6d4e\u5357=54823", "\u5e73\u9634=54818", "\u7ae0\u4e18=54727", "\u6d4e\u5b81=54915",
			"\u91d1\u4e61=54917", "\u5609\u7965=54921", "\u6c76\u4e0a=54912", "\u6881\u5c71=54910",
			"\u6cd7\u6c34=54920", "\u66f2\u961c=54918", "\u5fae\u5c71=58020", "\u5156\u5dde=54916",
			"\u9c7c\u53f0=54907", "\u90b9\u57ce=54919", "\u83b1\u829c=54828", "\u671d\u57ce=54808",
			"\u4e1c\u963f=54815", "\u9ad8\u5510=54810", "\u51a0\u53bf=54805", "\u830c\u5e73=54814",
			"\u4e34\u6e05=54802", "\u804a\u57ce=54806", "\u9633\u8c37=54807", "\u8d39\u53bf=54929",
			"\u4e34\u6c82=54938", "\u8499\u9634=54923", "\u5e73\u9091=54925", "\u6c82\u5357=54935",
			"\u90ef\u57ce=58034", "\u8392\u5357=54939", "\u6c82\u6c34=54932", "\u80f6\u5357=54943",
			"\u5373\u58a8=54855", "\u5e73\u5ea6=54842", "\u80f6\u5dde=54849", "\u9752\u5c9b=54857",
			"\u4e94\u83b2=54940", "\u65e5\u7167=54945", "\u8392\u53bf=54936", "\u80a5\u57ce=54819",
			"\u5b81\u9633=54913", "\u4e1c\u5e73=54911", "\u6cf0\u5b89=54827", "\u6cf0\u5c71=54826",
			"\u65b0\u6cf0=54922", "\u5b89\u4e18=54844", "\u660c\u9091=54841", "\u9ad8\u5bc6=54846",
			"\u660c\u4e50=54837", "\u9752\u5dde=54831", "\u4e34\u6710=54835", "\u5bff\u5149=54832",
			"\u6f4d\u574a=54843", "\u8bf8\u57ce=54848", "\u8363\u6210=54778", "\u77f3\u5c9b=54871",
			"\u4e73\u5c71=54861", "\u6587\u767b=54777", "\u5a01\u6d77=54774", "\u798f\u5c71=54764",
			"\u6d77\u9633=54863", "\u83b1\u9633=54852", "\u83b1\u5dde=54749", "\u9f99\u53e3=54753",
			"\u84ec\u83b1=54752", "\u6816\u971e=54759", "\u957f\u5c9b=54751", "\u70df\u53f0=54765",
			"\u67a3\u5e84=58024", "\u53f0\u513f\u5e84=58025", "\u6ed5\u5dde=54927", "\u535a\u5c71=54825",
			"\u9ad8\u9752=54729", "\u6c82\u6e90=54836", "\u6dc4\u5ddd=54824", "\u6dc4\u535a=54830",
			"\u767d\u6cb3=57254", "\u5b89\u5eb7=57245", "\u6c49\u9634=57233", "\u5e73\u5229=57248",
			"\u5b81\u9655=57137", "\u9547\u576a=57343", "\u65ec\u9633=57242", "\u7d2b\u9633=57231",
			"\u5c9a\u768b=57247", "\u5b9d\u9e21\u53bf=57020", "\u51e4\u7fd4=57025", "\u6276\u98ce=57026",
			"\u9e9f\u6e38=57022", "\u5b9d\u9e21=57016", "\u9647\u53bf=57003", "\u7709\u53bf=57027",
			"\u51e4\u53bf=57113", "\u5343\u9633=57021", "\u5c90\u5c71=57024", "\u57ce\u56fa=57128",
			"\u4f5b\u576a=57134", "\u7559\u575d=57124", "\u6c49\u4e2d=57127", "\u7565\u9633=57106",
			"\u5357\u90d1=57213", "\u5b81\u5f3a=57211", "\u52c9\u53bf=57119", "\u897f\u4e61=57129",
			"\u9547\u5df4=57238", "\u6d0b\u53bf=57126", "\u4e39\u51e4=57153", "\u6d1b\u5357=57057",
			"\u5c71\u9633=57155", "\u5546\u5357=57154", "\u9547\u5b89=57144", "\u67de\u6c34=57140",
			"\u94dc\u5ddd=53947", "\u8000\u53bf=57037", "\u5b9c\u541b=53945", "\u767d\u6c34=53941",
			"\u6f84\u57ce=53949", "\u6f7c\u5173=57054", "\u5bcc\u5e73=57042", "\u5927\u8354=57043",
			"\u5408\u9633=53950", "\u97e9\u57ce=53955", "\u534e\u5c71=57046", "\u534e\u53bf=57049",
			"\u534e\u9634=57055", "\u84b2\u57ce=53948", "\u6e2d\u5357=57045", "\u9ad8\u9675=57040",
			"\u6237\u53bf=57132", "\u4e34\u6f7c=57044", "\u957f\u5b89=57039", "\u5468\u81f3=57032",
			"\u84dd\u7530=57047", "\u897f\u5b89=57036", "\u957f\u6b66=53929", "\u6df3\u5316=57031",
			"\u6cfe\u9633=57033", "\u5f6c\u53bf=57023", "\u793c\u6cc9=57029", "\u4e7e\u53bf=57035",
			"\u5174\u5e73=57038", "\u54b8\u9633=57048", "\u65ec\u9091=53938", "\u6c38\u5bff=57030",
			"\u5b89\u585e=53841", "\u5bcc\u53bf=53931", "\u9ec4\u9675=53944", "\u9ec4\u9f99=53946",
			"\u5434\u65d7=53738", "\u5ef6\u5b89=53845", "\u5ef6\u957f=53854", "\u7518\u6cc9=53848",
			"\u5ef6\u5ddd=53850", "\u5fd7\u4e39=53832", "\u5b50\u957f=53748", "\u5b9c\u5ddd=53857",
			"\u957f\u5b50=53873", "\u58f6\u5173=53885", "\u957f\u6cbb=53882", "\u6f5e\u57ce=53880",
			"\u9ece\u57ce=53878", "\u5e73\u987a=53888", "\u6c81\u53bf=53872", "\u5c6f\u7559=53879",
			"\u6c81\u6e90=53875", "\u8944\u57a3=53884", "\u6b66\u4e61=53871", "\u5927\u540c=53487",
			"\u5e7f\u7075=53590", "\u5927\u540c\u53bf=53488", "\u7075\u90b1=53594", "\u6d51\u6e90=53582",
			"\u592a\u539f\u5357\u90ca=53679", "\u5929\u9547=53490", "\u9633\u9ad8=53486", "\u5de6\u4e91=53573",
			"\u9ad8\u5e73=53973", "\u664b\u57ce=53976", "\u9675\u5ddd=53981", "\u6c81\u6c34=53970",
			"\u9633\u57ce=53975", "\u548c\u987a=53788", "\u7075\u77f3=53862", "\u4ecb\u4f11=53863",
			"\u7941\u53bf=53770", "\u5e73\u9065=53778", "\u592a\u8c37=53775", "\u5bff\u9633=53780",
			"\u6614\u9633=53783", "\u6986\u6b21=53776", "\u5de6\u6743=53786", "\u6986\u793e=53787",
			"\u5927\u5b81=53856", "\u5b89\u6cfd=53877", "\u6c7e\u897f=53865", "\u6d6e\u5c71=53966",
			"\u53e4\u53bf=53874", "\u6d2a\u6d1e=53866", "\u4faf\u9a6c=53963", "\u970d\u5dde=53869",
			"\u5409\u53bf=53859", "\u4e34\u6c7e=53868", "\u66f2\u6c83=53961",
			"\u592a\u539f\u53e4\u4ea4\u533a=53763", "\u96b0\u53bf=53853", "\u6c38\u548c=53852",
			"\u4e61\u5b81=53953", "\u8944\u6c7e=53861", "\u7ffc\u57ce=53962", "\u65b9\u5c71=53760",
			"\u4ea4\u57ce=53777", "\u4ea4\u53e3=53860", "\u5c9a\u53bf=53665", "\u4e34\u53bf=53659",
			"\u6c7e\u9633=53769", "\u79bb\u77f3=53764", "\u67f3\u6797=53753", "\u77f3\u697c=53759",
			"\u6587\u6c34=53771", "\u5174\u53bf=53664", "\u5b5d\u4e49=53768", "\u4e2d\u9633=53767",
			"\u5c71\u9634=53576", "\u5e73\u9c81=53574", "\u5e94\u53bf=53584", "\u6714\u5dde=53578",
			"\u53f3\u7389=53478", "\u6000\u4ec1=53580", "\u5a04\u70e6=53669", "\u6e05\u5f90=53774",
			"\u592a\u539f\u5317\u90ca=53677", "\u9633\u66f2=53678", "\u592a\u539f=53772", "\u4ee3\u53bf=53579",
			"\u5b9a\u8944=53676", "\u4fdd\u5fb7=53660", "\u7e41\u5cd9=53585", "\u9759\u4e50=53666",
			"\u6cb3\u66f2=53564", "\u5ca2\u5c9a=53662", "\u5b81\u6b66=53577", "\u795e\u6c60=53575",
			"\u4e94\u53f0\u53bf\u8c46\u6751=53681", "\u504f\u5173=53565", "\u5ffb\u5dde=53674",
			"\u539f\u5e73=53673", "\u4e94\u5be8=53663", "\u4e94\u53f0\u5c71=53588", "\u9633\u6cc9=53782",
			"\u76c2\u53bf=53685", "\u5e73\u5b9a=53687", "\u6cb3\u6d25=53957", "\u7edb\u53bf=53965",
			"\u4e34\u7317=53958", "\u7a37\u5c71=53954", "\u82ae\u57ce=57053", "\u5e73\u9646=57061",
			"\u4e07\u8363=53956", "\u95fb\u559c=53967", "\u65b0\u7edb=53964", "\u6c38\u6d4e=57052",
			"\u590f\u53bf=57060", "\u57a3\u66f2=53968", "\u8fd0\u57ce=53959", "\u4e5d\u5be8\u6c9f=56097",
			"\u9a6c\u5c14\u5eb7=56172", "\u82e5\u5c14\u76d6=56079", "\u7ea2\u539f=56173", "\u677e\u6f58=56182",
			"\u5c0f\u91d1=56178", "\u5df4\u4e2d=57313", "\u5357\u6c5f=57216", "\u5e73\u660c=57324",
			"\u901a\u6c5f=57320", "\u5d07\u5dde=56181", "\u6210\u90fd=56294", "\u90fd\u6c5f\u5830=56188",
			"\u5927\u9091=56285", "\u91d1\u5802=56296", "\u9f99\u6cc9\u9a7f=56286", "\u90eb\u53bf=56272",
			"\u84b2\u6c5f=56281", "\u909b\u5d03=56284", "\u53cc\u6d41=56288", "\u6e29\u6c5f=56187",
			"\u65b0\u90fd=56290", "\u5f6d\u5dde=56189", "\u65b0\u6d25=56276", "\u5927\u7af9=57420",
			"\u5f00\u6c5f=57329", "\u6e20\u53bf=57413", "\u8fbe\u5dde=57328", "\u5ba3\u6c49=57326",
			"\u4e07\u6e90=57237", "\u5fb7\u9633=56198", "\u5e7f\u6c49=56291", "\u7ef5\u7af9=56186",
			"\u4e2d\u6c5f=56199", "\u4ec0\u90a1=56197", "\u5df4\u5858=56247", "\u4e39\u5df4=56263",
			"\u767d\u7389=56147", "\u9053\u5b5a=56167", "\u5fb7\u683c=56144", "\u7a3b\u57ce=56357",
			"\u7518\u5b5c=56146", "\u5f97\u8363=56441", "\u4e5d\u9f99=56462", "\u7406\u5858=56257",
			"\u5eb7\u5b9a=56374", "\u77f3\u6e20=56038", "\u8272\u8fbe=56152", "\u6cf8\u5b9a=56371",
			"\u7089\u970d=56158", "\u96c5\u6c5f=56267", "\u65b0\u9f99=56251", "\u4e61\u57ce=56443",
			"\u5e7f\u5b89=57415", "\u6b66\u80dc=57417", "\u90bb\u6c34=57416", "\u82cd\u6eaa=57303",
			"\u5251\u9601=57208", "\u9752\u5ddd=57204", "\u65fa\u82cd=57217", "\u5e7f\u5143=57206",
			"\u5ce8\u8fb9=56387", "\u5939\u6c5f=56382", "\u5ce8\u7709\u5c71=56385", "\u728d\u4e3a=56389",
			"\u5ce8\u7709=56384", "\u4e50\u5c71=56386", "\u6c90\u5ddd=56490", "\u9a6c\u8fb9=56480",
			"\u4e95\u7814=56390", "\u4f1a\u4e1c=56675", "\u4f1a\u7406=56671", "\u91d1\u9633=56584",
			"\u96f7\u6ce2=56485", "\u5195\u5b81=56474", "\u5b81\u5357=56578", "\u6728\u91cc=56459",
			"\u666e\u683c=56575", "\u76d0\u6e90=56565", "\u897f\u660c=56571", "\u559c\u5fb7=56478",
			"\u662d\u89c9=56479", "\u8d8a\u897f=56475", "\u5408\u6c5f=57603", "\u6cf8\u5dde=57602",
			"\u53d9\u6c38=57608", "\u53e4\u853a=57605", "\u6d2a\u96c5=56380", "\u4e39\u68f1=56381",
			"\u9752\u795e=56383", "\u5f6d\u5c71=56289", "\u4ec1\u5bff=56297", "\u5b89\u53bf=56190",
			"\u7ef5\u9633=56196", "\u5317\u5ddd=56194", "\u6c5f\u6cb9=56195", "\u76d0\u4ead=57308",
			"\u4e09\u53f0=57307", "\u6893\u6f7c=57304", "\u5e73\u6b66=56193", "\u7709\u5c71=56391",
			"\u5357\u90e8=57314", "\u5357\u5145=57411", "\u9606\u4e2d=57306", "\u84ec\u5b89=57317",
			"\u4eea\u9647=57315", "\u8425\u5c71=57318", "\u8d44\u4e2d=56393", "\u5a01\u8fdc=56395",
			"\u9686\u660c=57507", "\u7c73\u6613=56670", "\u6500\u679d\u82b1=56666", "\u76d0\u8fb9=56665",
			"\u84ec\u6eaa=57402", "\u5c04\u6d2a=57401", "\u9042\u5b81=57405", "\u5b9d\u5174=56273",
			"\u6c49\u6e90=56376", "\u540d\u5c71=56280", "\u77f3\u68c9=56378", "\u5929\u5168=56278",
			"\u96c5\u5b89=56287", "\u9ad8\u53bf=56592", "\u73d9\u53bf=56499", "\u5174\u6587=56496",
			"\u5357\u6eaa=56493", "\u5b9c\u5bbe=56492", "\u957f\u5b81=56593", "\u8363\u53bf=56394",
			"\u8363\u7ecf=56373", "\u81ea\u8d21=56396", "\u5b89\u5cb3=57408", "\u7b80\u9633=56295",
			"\u4e50\u81f3=57407", "\u8d44\u9633=56298", "\u6539\u5219=55248", "\u72ee\u6cc9\u6cb3=55228",
			"\u5e15\u91cc=55773", "\u660c\u90fd=56137", "\u6d1b\u9686=56223", "\u5de6\u8d21=56331",
			"\u4e01\u9752=56116", "\u5c3c\u6728=55585", "\u62c9\u8428=55591", "\u58a8\u7af9\u8d21\u536155593",
			"\u5bdf\u9685=56434", "\u6797\u829d=56312", "\u6ce2\u5bc6=56227", "\u73ed\u6208=55279",
			"\u5609\u9ece=56202", "\u5b89\u591a=55294", "\u90a3\u66f2=55299", "\u7533\u624e=55472",
			"\u7d22\u53bf=56106", "\u65e5\u5580\u5219=55578", "\u5b9a\u65e5=55664", "\u6d6a\u5361\u5b50=55681",
			"\u9686\u5b50=55696", "\u963f\u62c9\u5c14=51730", "\u963f\u514b\u82cf=51628",
			"\u963f\u74e6\u63d0=51722", "\u5e93\u8f66=51644", "\u67ef\u576a=51720", "\u4e4c\u4ec0=51627",
			"\u6c99\u96c5=51639", "\u65b0\u548c=51636", "\u798f\u6d77=51068", "\u5e03\u5c14\u6d25=51060",
			"\u5bcc\u8574=51087", "\u54c8\u5df4\u6cb3=51053", "\u9752\u6cb3=51186", "\u963f\u52d2\u6cf0=51076",
			"\u5409\u6728\u4e43=51059", "\u5df4\u97f3\u5e03\u9c81\u514b=51542", "\u548c\u9759=51559",
			"\u548c\u7855=51568", "\u8f6e\u53f0=51642", "\u5e93\u5c14\u52d2=51656", "\u4e14\u672b=51855",
			"\u82e5\u7f8c=51777", "\u7109\u8006=51567", "\u963f\u62c9\u5c71\u53e3=51232", "\u7cbe\u6cb3=51334",
			"\u535a\u4e50=51238", "\u660c\u5409=51368", "\u6728\u5792=51482", "\u5947\u53f0=51379",
			"\u5409\u6728\u8428\u5c14=51378", "\u5929\u6c60=51470", "\u54c8\u5bc6=52203",
			"\u5df4\u91cc\u5764=52101", "\u4f0a\u543e=52118", "\u548c\u7530=51828", "\u76ae\u5c71=51818",
			"\u6c11\u4e30=51839", "\u4e8e\u7530=51931", "\u5df4\u695a=51716", "\u5580\u4ec0=51709",
			"\u5854\u4ec0\u5e93\u5c14\u5e72=51804", "\u838e\u8f66=51811", "\u514b\u62c9\u739b\u4f9d=51243",
			"\u4e4c\u6070=51705", "\u963f\u56fe\u4ec0=51704", "\u963f\u5408\u5947=51711",
			"\u77f3\u6cb3\u5b50=51356", "\u989d\u654f=51145", "\u6c99\u6e7e=51357", "\u5854\u57ce=51133",
			"\u88d5\u6c11=51137", "\u4e4c\u82cf=51346", "\u5410\u9c81\u756a=51573", "\u912f\u5584=51581",
			"\u6258\u514b\u900a=51571", "\u4e4c\u9c81\u6728\u9f50=51463", "\u970d\u5c14\u679c\u65af=51328",
			"\u5c3c\u52d2\u514b=51433", "\u7279\u514b\u65af=51438", "\u65b0\u6e90=51436", "\u4f0a\u5b81=51431",
			"\u662d\u82cf=51437", "\u5de9\u7559=51435", "\u5bdf\u5e03\u67e5\u5c14=51430",
			"\u548c\u5e03\u514b\u8d5b\u5c14=51156", "\u6dd6\u6bdb\u6e56=52112", "\u660c\u5b81=56843",
			"\u4fdd\u5c71=56748", "\u65bd\u7538=56842", "\u817e\u51b2=56739", "\u9f99\u9675=56841",
			"\u5927\u59da=56761", "\u695a\u96c4=56768", "\u7984\u4e30=56777", "\u53cc\u67cf=56862",
			"\u5357\u534e=56767", "\u725f\u5b9a=56766", "\u6b66\u5b9a=56774", "\u59da\u5b89=56764",
			"\u6c38\u4ec1=56669", "\u5143\u8c0b=56763", "\u5927\u7406=56751", "\u6d31\u6e90=56649",
			"\u5bbe\u5ddd=56752", "\u9e64\u5e86=56654", "\u5f25\u6e21=56755", "\u5251\u5ddd=56646",
			"\u7965\u4e91=56756", "\u6f3e\u9f3b=56745", "\u5357\u6da7=56851", "\u6c38\u5e73=56746",
			"\u4e91\u9f99=56742", "\u745e\u4e3d=56838", "\u9647\u5ddd=56835", "\u76c8\u6c5f=56836",
			"\u6881\u6cb3=56840", "\u4e2d\u7538=56543", "\u5fb7\u94a6=56444", "\u4e2a\u65e7=56984",
			"\u91d1\u5e73=56987", "\u7ea2\u6cb3=56975", "\u7eff\u6625=56978", "\u5f00\u8fdc=56982",
			"\u5efa\u6c34=56973", "\u8499\u81ea=56985", "\u6cf8\u897f=56886", "\u5f25\u52d2=56885",
			"\u5c4f\u8fb9=56986", "\u77f3\u5c4f=56970", "\u5143\u9633=56976", "\u5b89\u5b81=56863",
			"\u4e1c\u5ddd=56688", "\u5448\u8d21=56882", "\u664b\u5b81=56871", "\u5bcc\u6c11=56772",
			"\u6606\u660e=56778", "\u5d69\u660e=56785", "\u77f3\u6797=56881", "\u5b9c\u826f=56880",
			"\u5bfb\u7538=56781", "\u7984\u529d=56775", "\u6c38\u80dc=56652", "\u5b81\u8497=56567",
			"\u4e3d\u6c5f=56651", "\u6ca7\u6e90=56944", "\u4e34\u6ca7=56951", "\u803f\u9a6c=56946",
			"\u6c38\u5fb7=56849", "\u53cc\u6c5f=56950", "\u9547\u5eb7=56839", "\u4e91\u53bf=56854",
			"\u51e4\u5e86=56846", "\u798f\u8d21=56641", "\u5170\u576a=56645", "\u9646\u826f=56788",
			"\u5bcc\u6e90=56790", "\u4f1a\u6cfd=56684", "\u9a6c\u9f99=56782", "\u7f57\u5e73=56891",
			"\u66f2\u9756=56783", "\u5e08\u5b97=56883", "\u6cbe\u76ca=56786", "\u666f\u8c37=56952",
			"\u6f9c\u6ca7=56954", "\u5b5f\u8fde=56949", "\u6c5f\u57ce=56977", "\u666e\u6d31=56961",
			"\u58a8\u6c5f=56962", "\u601d\u8305=56964", "\u5e7f\u5357=59007", "\u5bcc\u5b81=59205",
			"\u9a6c\u5173=56995", "\u6587\u5c71=56994", "\u897f\u7574=56992", "\u9ebb\u6817\u5761=56996",
			"\u781a\u5c71=56991", "\u666f\u6d2a=56959", "\u52d0\u6d77=56958", "\u731b\u814a=56969",
			"\u6f84\u6c5f=56873", "\u5ce8\u5c71=56898", "\u534e\u5b81=56879", "\u6c5f\u5ddd=56876",
			"\u901a\u6d77=56878", "\u65b0\u5e73=56869", "\u6613\u95e8=56870", "\u5143\u6c5f=56966",
			"\u7389\u6eaa=56875", "\u9c81\u7538=56585", "\u7ee5\u6c5f=56483", "\u5a01\u4fe1=56596",
			"\u5de7\u5bb6=56673", "\u76d0\u6d25=56497", "\u662d\u901a=56586", "\u9547\u96c4=56595",
			"\u5f5d\u826f=56594", "\u6df3\u5b89=58543", "\u5bcc\u9633=58449", "\u676d\u5dde=58457",
			"\u5efa\u5fb7=58544", "\u4e34\u5b89=58448", "\u6850\u5e90=58542", "\u8427\u5c71=58459",
			"\u5b89\u5409=58446", "\u5fb7\u6e05=58454", "\u957f\u5174=58443", "\u6e56\u5dde=58450",
			"\u6d77\u5b81=58455", "\u5609\u5174=58452", "\u6d77\u76d0=58458", "\u6850\u4e61=58456",
			"\u5e73\u6e56=58464", "\u5927\u9648=58666", "\u91d1\u534e=58549", "\u5170\u6eaa=58548",
			"\u4e1c\u9633=58558", "\u4e49\u4e4c=58557", "\u6c38\u5eb7=58643", "\u6d66\u6c5f=58546",
			"\u7f19\u4e91=58654", "\u9f99\u6cc9=58647", "\u4e3d\u6c34=58646", "\u5e86\u5143=58745",
			"\u9042\u660c=58644", "\u9752\u7530=58657", "\u4e91\u548c=58742", "\u6148\u6eaa=58467",
			"\u5b81\u6d77=58567", "\u666e\u9640=58570", "\u77f3\u6d66=58569", "\u4f59\u59da=58468",
			"\u911e\u53bf=58562", "\u5949\u5316=58565", "\u5f00\u5316=58537", "\u8862\u5dde=58633",
			"\u6c5f\u5c71=58632", "\u5d4a\u5dde=58556", "\u8bf8\u66a8=58550", "\u7ecd\u5174=58453",
			"\u6d2a\u5bb6=58665", "\u6e29\u5cad=58664", "\u4ed9\u5c45=58652", "\u5929\u53f0=58559",
			"\u7389\u73af=58667", "\u6d1e\u5934=58760", "\u5e73\u9633=58751", "\u4e50\u6e05=58656",
			"\u6cf0\u987a=58746", "\u745e\u5b89=58752", "\u6587\u6210=58750", "\u6e29\u5dde=58659",
			"\u5d4a\u6cd7=58472"};
}
