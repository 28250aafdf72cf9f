package tsou.com.equipmentonline;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import tsou.com.equipmentonline.net.Api;
import tsou.com.equipmentonline.net.NetManager;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * The app's Application: sets the shared context, starts the chat helper and points the HTTP
 * clients at their server. The servers and the upload host come from the Java system properties
 * api.base.url, api.new.base.url (read by NewServiceManager) and qiniu.upload.host, and the
 * address of uploaded share-hall pictures from qiniu.files.url (read by AddShareActivity); without
 * them the defaults in the code and the upload SDK stay.
 */
public class EquipmentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        NetManager.getInstance(this, System.getProperty("api.base.url", Api.BASE_URL));
        AppHelper.getInstance().init(this);
    }

    /**
     * An upload manager for the file host: the one named by qiniu.upload.host (plain http), or
     * the SDK's default.
     */
    public static UploadManager newUploadManager() {
        String host = System.getProperty("qiniu.upload.host");
        if (host == null) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host})).useHttps(false).build());
    }
}
