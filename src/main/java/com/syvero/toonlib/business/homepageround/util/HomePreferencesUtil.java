/*
 * Stores home page state in one private SharedPreferences file, behind a lazily created singleton
 * that keeps the file and a single shared editor in static fields. Flags, strings and counters are
 * written with the editor and committed at once. Bean objects go through setObject, which uses
 * Java serialization and stores the bytes as Base64 text; getObject reverses this. Most keys are
 * prefixed with the current user id, and some also carry the default identity or the selected
 * district, so each user, role or district keeps its own copy. Other keys, such as the virtual
 * card flags, the region list and the life info, are shared by all users.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.Base64;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toonlib.business.homepageround.bean.MyCustomServicesBean;
import com.syvero.toonlib.business.homepageround.bean.RegionBean;
import com.syvero.toonlib.business.homepageround.bean.RegionResponse;
import com.syvero.toonlib.business.homepageround.bean.VirtualCardSuccessBean;
import com.syvero.toonlib.db.FirstPageInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：记录首页城市信息
 */
public class HomePreferencesUtil {

    /**
     * Name of the preferences file that holds every value written by this class.
     */
    private static final String SH_DATA_NAME = "toon_user_data";
    private static final String HOME_APPS = "home_apps";
    private static final String IS_HOME_APPS = "is_home_apps";
    private static final String MANAGER_APPS = "manager_apps";
    private static final String IS_MANAGER_APPS = "is_manager_apps";
    private static final String RECOMMEND_APPS = "recommend_apps";
    private static final String MY_CUSTOM_SERVICE = "my_custom_services";
    private static final String BACKGROUND_INFO = "background_information";
    private static final String MY_CUSTOM_SERVICE_CHANGE_STATE = "my_custom_service_change_state";
    private static final String TIMESTAMP = "timestamp";
    private static final String DEFAULT_IDENTITY = "default_identity";
    private static final String IS_APPS_FIRST_START = "isAPPSFirstStart";

    /**
     * Both fields are set only inside getInstance, and every instance method uses them. The
     * private constructor means an instance exists only after they are assigned.
     */
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor saveEditor;

    /**
     * volatile, so that with double-checked locking a thread that sees a non-null instance also
     * sees the static fields assigned before it.
     */
    private static volatile HomePreferencesUtil uniqueInstance;

    private HomePreferencesUtil() {
    }

    public static HomePreferencesUtil getInstance() {

        if (uniqueInstance == null) {
            synchronized (HomePreferencesUtil.class) {
                if (uniqueInstance == null) {
                    // The preferences and editor are assigned before the instance is published, so
                    // no caller can obtain the instance while they are still null.
                    saveInfo = AppContextUtils.getAppContext().getSharedPreferences(SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                    uniqueInstance = new HomePreferencesUtil();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * 获取默认身份
     */
    public String getDefaultIdentity() {

        // Falls back to the string "3" when nothing is stored for this user. This value becomes
        // part of the keys for the custom services and their change flag.
        return saveInfo.getString(getUserIdKey(DEFAULT_IDENTITY), String.valueOf(3));
    }

    /**
     * 存储默认身份
     */
    public void putDefaultIdentity(String identityId) {

        saveEditor.putString(getUserIdKey(DEFAULT_IDENTITY), identityId);
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        saveEditor.commit();
    }

    /**
     * 获取首页应用信息
     */
    public HomePageResponse getHomeApps() {

        return getObject(getUserIdKey(HOME_APPS), HomePageResponse.class);
    }

    /**
     * 设置首页应用信息
     */
    public void setHomeApps(HomePageResponse homePageResponse) {

        // The flag records whether serialization and commit both succeeded, so isHomeApps reports
        // false after a failed write.
        boolean isSucc = setObject(getUserIdKey(HOME_APPS), homePageResponse);
        setIsHomeApps(isSucc);
    }

    /**
     * 首页应用是否成功缓存
     */
    public boolean isHomeApps() {
        // Defaults to false when nothing was ever stored for this user.
        return saveInfo.getBoolean(getUserIdKey(IS_HOME_APPS), false);
    }

    /**
     * 首页应用存储是否成功
     *
     * @param isSucc
     */
    public void setIsHomeApps(boolean isSucc) {
        saveEditor.putBoolean(getUserIdKey(IS_HOME_APPS), isSucc);
        saveEditor.commit();
    }

    /**
     * 获取APP 应用信息
     */
    public MoreServiceResponse getManagerApps() {

        return getObject(getUserIdKey(MANAGER_APPS), MoreServiceResponse.class);
    }

    /**
     * 存储应用信息
     *
     * @param managerApps
     */
    public void setManagerApps(MoreServiceResponse managerApps) {

        // As with the home apps, a failed serialization or commit is stored as false under
        // IS_MANAGER_APPS.
        boolean isSucc = setObject(getUserIdKey(MANAGER_APPS), managerApps);
        setIsManagerApps(isSucc);
    }

    /**
     * APP应用是否成功缓存
     */
    public boolean isManagerApps() {
        return saveInfo.getBoolean(getUserIdKey(IS_MANAGER_APPS), false);
    }

    /**
     * APP应用是否存储成功
     *
     * @param isSucc
     */
    public void setIsManagerApps(boolean isSucc) {
        saveEditor.putBoolean(getUserIdKey(IS_MANAGER_APPS), isSucc);
        saveEditor.commit();
    }

    /**
     * 得到当前身份的 我的定制信息
     */
    public List<FirstPageInfo> getMyCustomServices() {
        String userIdKey = getUserIdKey(MY_CUSTOM_SERVICE);
        String role = getDefaultIdentity();

        // The key joins the user id, MY_CUSTOM_SERVICE and the role; for example, user u1 with
        // role 3 reads u1my_custom_services3. The stored role must also equal the current one.
        // Otherwise, or when nothing is stored, an empty new list is returned instead of null.
        MyCustomServicesBean bean = getObject(userIdKey + role, MyCustomServicesBean.class);
        return null != bean && !TextUtils.isEmpty(bean.getRole()) && !TextUtils.isEmpty(role) && TextUtils.equals(bean.getRole(), role) ? bean.getAppInfoList() : new ArrayList<>();
    }


    /**
     * Saves the list under the current role's key together with that role, so getMyCustomServices
     * accepts it only while the same default identity is active. Returns whether serialization and
     * commit succeeded.
     */
    public boolean setMyCustomServices(List<FirstPageInfo> appInfoList) {

        String userIdKey = getUserIdKey(MY_CUSTOM_SERVICE);
        MyCustomServicesBean bean = new MyCustomServicesBean();
        bean.setAppInfoList(appInfoList);
        String role = getDefaultIdentity();

        bean.setRole(role);
        return setObject(userIdKey + role, bean);
    }

    /**
     * 获取当前用户选中的城市
     */
    public RegionBean getSelectorRegion() {

        return getObject(getUserIdKey(SELECTOR_REGION), RegionBean.class);
    }

    /**
     * Per-user key. Its district also feeds getRegionAndRoleKey, so changing the selected region
     * switches which background and timestamp entries are read.
     */
    private static final String SELECTOR_REGION = "selector_region";

    /**
     * 存储数据
     *
     * @param regionBean
     */
    public void setSelectorRegion(RegionBean regionBean) {
        setObject(getUserIdKey(SELECTOR_REGION), regionBean);
    }

    /**
     * Stored without a user id prefix, so the list is shared by all users.
     */
    private static final String REGION_LIST = "region_list";

    /**
     * 得到支持的城市列表
     */
    public RegionResponse getRegionList() {

        return getObject(REGION_LIST, RegionResponse.class);
    }

    /**
     * 存储支持的城市列表
     *
     * @param regionList
     */
    public void setRegionList(RegionResponse regionList) {
        setObject(REGION_LIST, regionList);
    }

    public boolean putIsAppsFirstStart(boolean isFirst) {
        saveEditor.putBoolean(IS_APPS_FIRST_START, isFirst);
        return saveEditor.commit();
    }

    public boolean isAppsFirstStart() {
        // Defaults to true, so a read before any putIsAppsFirstStart call reports a first start.
        return saveInfo.getBoolean(IS_APPS_FIRST_START, true);
    }

    public static final String BEIJING_TOON_CODE = "beijing_toon_code";

    //获取toon码
    public String getToonCode() {
        return saveInfo.getString(BEIJING_TOON_CODE, "");
    }

    //存储toon码
    public void putToonCode(String toonCode) {
        saveEditor.putString(BEIJING_TOON_CODE, toonCode);
        saveEditor.commit();
    }


    private static final String LIFE_INFO = "life_information";

    //获取生活圈信息
    public LifeBean getLifeInfo() {
        // Keyed without the user id, so every user reads the same entry.
        return getObject(LIFE_INFO, LifeBean.class);
    }

    //存储生活圈信息
    public void putLifeInfo(LifeBean lifeBean) {
        setObject(LIFE_INFO, lifeBean);
    }

    //获取背景图
    public BackgroundBean getBackgroundInfo() {
        // The key depends on the user id and the selected district. A get finds only what was put
        // for the same pair, so changing region between put and get misses the entry.
        return getObject(getRegionAndRoleKey(BACKGROUND_INFO).toString(), BackgroundBean.class);
    }

    //存储背景图
    public void putBackgroundInfo(BackgroundBean backgroundBean) {
        setObject(getRegionAndRoleKey(BACKGROUND_INFO).toString(), backgroundBean);
    }

    /**
     * 获取我的定制状态，判断用户是否更改了我的定制的数据
     */
    public boolean getMyCustomServicesChangeState() {

        String userIdKey = getUserIdKey(MY_CUSTOM_SERVICE_CHANGE_STATE);
        String role = getDefaultIdentity();
        // Keyed per user and role, like the custom services; it defaults to false when that role
        // has never set it.
        return saveInfo.getBoolean(userIdKey + role, false);
    }

    /**
     * 存储我的定制状态，判断用户是否更改了我的定制的数据
     *
     * @param isChange
     */
    public boolean setMyCustomServicesChangeState(boolean isChange) {
        String userIdKey = getUserIdKey(MY_CUSTOM_SERVICE_CHANGE_STATE);
        String role = getDefaultIdentity();
        saveEditor.putBoolean(userIdKey + role, isChange);
        return saveEditor.commit();
    }

    /**
     * 存储首页数据的时间戳
     *
     * @param timeStamp
     */
    public void setHomePageTimeStamp(long timeStamp) {

        // Keyed by user and district, so each region keeps its own timestamp.
        saveEditor.putLong(getRegionAndRoleKey(TIMESTAMP).toString(), timeStamp);
        saveEditor.commit();
    }

    /**
     * 获取首页数据的时间戳
     */
    public long getHomePageTimeStamp() {
        // Returns 0 when no timestamp exists for the current user and district.
        return saveInfo.getLong(getRegionAndRoleKey(TIMESTAMP).toString(), 0);
    }

    public static final String BEIJING_VIRTUAL_CARD_STATUS = "beijing_virtual_card_status";
    public static final String BEIJING_VIRTUAL_LOAD_CARD_STATUS = "beijing_load_card_status";
    public static final String BEIJING_VIRTUAL_CARD_SDK_INIT_STATUS = "beijing_virtual_card_sdk_init_status";
    public static final String BEIJING_VIRTUAL_CARD_SIGN_CERT_STATUS = "beijing_virtual_card_sign_cert_status";
    public static final String BEIJING_VIRTUA_NUMBER = "beijing_virtua_number";
    public static final String BEIJING_VIRTUA_SUCCESS_COUNT = "success_count";
    public static final String BEIJING_VIRTUA_USER_INIT_SUCCESS_COUNT = "user_init_success_count";

    //北京通虚拟卡sdk是否初始化成功
    public boolean isVirtualSDKInitIsSuccess() {

        return saveInfo.getBoolean(BEIJING_VIRTUAL_CARD_SDK_INIT_STATUS, false);

    }
    //设置北京通虚拟卡sdk是否初始化成功
    public void setIsVirtualCardSDKInitSuccess(boolean isSuccess) {
        saveEditor.putBoolean(BEIJING_VIRTUAL_CARD_SDK_INIT_STATUS, isSuccess);
        saveEditor.commit();
    }

    //是否成功充值到虚拟卡
    public boolean isVirtualLoadCardIsSuccess() {

        return saveInfo.getBoolean(BEIJING_VIRTUAL_LOAD_CARD_STATUS, false);
    }

    //设置是否成功充值到虚拟卡
    public void setIsVirtualLoadCardSuccess(boolean isSuccess) {

        saveEditor.putBoolean(BEIJING_VIRTUAL_LOAD_CARD_STATUS, isSuccess);
        saveEditor.commit();
    }

    //获取虚拟卡是否成功
    public boolean isVirtualCardSuccess() {
        return saveInfo.getBoolean(BEIJING_VIRTUAL_CARD_STATUS, false);
    }

    //存储虚拟卡生成数据 成功失败
    public void setIsVirtualCardSuccess(boolean isSuccess) {

        saveEditor.putBoolean(BEIJING_VIRTUAL_CARD_STATUS, isSuccess);
        saveEditor.commit();
    }

    public boolean isVirtualCardSignCertSuccess() {

        return saveInfo.getBoolean(BEIJING_VIRTUAL_CARD_SIGN_CERT_STATUS, false);
    }

    public void setIsVirtualCardSignCertSuccess(boolean isSuccess) {
        saveEditor.putBoolean(BEIJING_VIRTUAL_CARD_SIGN_CERT_STATUS, isSuccess);
        saveEditor.commit();
    }

    /**
     * Resets the card, load and SDK-init flags and clears the card number, each with its own
     * commit. The sign certificate flag and the two counters are left as they are.
     */
    public void removeData() {
        setIsVirtualCardSuccess(false);
        setIsVirtualLoadCardSuccess(false);
        setIsVirtualCardSDKInitSuccess(false);
        putVirtuaNumber("");
    }


    public String getVirtuaNumber() {
        return saveInfo.getString(BEIJING_VIRTUA_NUMBER, "");
    }

    //设置虚拟卡卡号
    public void putVirtuaNumber(String virtuaNumber) {
        saveEditor.putString(BEIJING_VIRTUA_NUMBER, virtuaNumber);
        saveEditor.commit();
    }

    public int getVirtuaSuccessCount() {
        return saveInfo.getInt(BEIJING_VIRTUA_SUCCESS_COUNT, 0);
    }

    public void putVirtuaSuccessCount(int count) {
        saveEditor.putInt(BEIJING_VIRTUA_SUCCESS_COUNT, count);
        saveEditor.commit();
    }

    public int getVirtuaUserInitSuccessCount() {
        return saveInfo.getInt(BEIJING_VIRTUA_USER_INIT_SUCCESS_COUNT, 0);
    }

    public void putVirtuaUserInitSuccessCount(int count) {
        saveEditor.putInt(BEIJING_VIRTUA_USER_INIT_SUCCESS_COUNT, count);
        saveEditor.commit();
    }

    private static final String VIRTUAL_CARD_SDK_USER = "virtual_card_sdk_user";

    public void writeVirtualCardSDKUserCache(VirtualCardSuccessBean sdkUser) {

        setObject(VIRTUAL_CARD_SDK_USER, sdkUser);
    }

    /**
     * 读取sdk本地缓存的虚拟卡信息
     */
    public VirtualCardSuccessBean readVirtualCardSDKUserCache() {
        return getObject(VIRTUAL_CARD_SDK_USER, VirtualCardSuccessBean.class);
    }


    /**
     * 获取支持地域缓存数据的key
     */
    private StringBuilder getRegionAndRoleKey(String key) {
        // Appends the district only when a region is selected and its district is non-empty, so
        // with no region the key equals the plain per-user key. For user u1 and district d, the
        // timestamp key is u1timestampd.
        StringBuilder keyB = new StringBuilder();
        keyB.append(getUserIdKey(key));
        RegionBean regionBean = getSelectorRegion();
        if (regionBean != null && !TextUtils.isEmpty(regionBean.getDistrict())) {

            keyB.append(regionBean.getDistrict());
        }
        return keyB;
    }

    private static final String VIRTUAL_CARD_USER = "virtual_card_user";
    private static final String VIRTUAL_CARD = "virtual_card";

    private String getUserIdKey(String key) {

        // Without a user id the prefix is empty and the key is just the bare name, so all such
        // calls share those entries.
        String userId = SharedPreferencesUtil.getInstance().getUserId() == null ? "" : SharedPreferencesUtil.getInstance().getUserId();
        return userId + key;
    }

    // 保存复杂类型
    public boolean setObject(String key, Object object) {

        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;

        try {
            // 创建对象输出流，并封装字节流
            out = new ObjectOutputStream(baos);
            // 将对象写入字节流
            out.writeObject(object);
            // 将字节流编码成base64的字符串

            String str = Base64.encode(baos.toByteArray());
            // commit writes synchronously and its result is returned, so true means the value
            // reached storage. The object and everything it references must be Serializable;
            // otherwise writeObject throws NotSerializableException, an IOException, and the
            // method returns false without writing.
            return saveEditor.putString(key, str).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 读取复杂类型
     */
    public <T> T getObject(String key, Class<T> clazz) {
        Object object = null;
        // A missing key yields null without any decoding. Any exception while reading, such as a
        // stored class that has since changed, is printed and also yields null.
        if (saveInfo.contains(key)) {
            String objectVal = saveInfo.getString(key, null);
            byte[] buffer = Base64.decode(objectVal);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (null != ois) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cast is unchecked: clazz only fixes T. A stored object of another type therefore
        // fails at the caller's assignment, not here.
        return (T) object;
    }


}
