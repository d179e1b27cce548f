package start.examples;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;

import com.ellavik.myplexmusic.dev.R;
import com.ellavik.myplexmusic.dev.data.model.Bucket;
import com.ellavik.myplexmusic.dev.ui.ObtevikMusic;
import com.ellavik.myplexmusic.dev.util.Constants;

import org.robolectric.shadows.ShadowStatFs;

import start.Example;

/**
 * The host's part for the music SDK: it builds ObtevikMusic with the user's number (the setting
 * host_mobile_number, or -Dmsisdn=) and the host's app, store and languages, and launches it;
 * the SDK then signs the number in and opens its home. A number the SDK can't sign in (e.g.
 * -Dmsisdn=12345) is the harmless mistake: the SDK shows why, and its home doesn't open.
 * -Dcontent_type= (a Constants.CONTENT_TYPE, e.g. WEBVIEW, PRO_CENTER, TAB_PODCASTS) with
 * -Dcontent_id= launches it with a deep link, as the host's launchAppWithContent does.
 */
public class MusicExample implements Example {

    @Override
    public void start(Context context) throws Exception {
        String msisdn = System.getProperty("msisdn", context.getString(R.string.host_mobile_number));
        // The device's data volume, which the settings' memory for downloads divides: 16 GB, half free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 << 20, 2 << 20, 2 << 20);
        // The host starts the SDK from its application, so the SDK's screen opens as a new task.
        Context host = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        ObtevikMusic.Builder builder = new ObtevikMusic.Builder()
                .withContext(host)
                .appName(ObtevikMusic.APP_NAME.VI_MUSIC)
                .source("host")
                .userName("Host user")
                .mobile(msisdn)
                .secretKey("host-secret")
                .productName("VI")
                .storeId(1)
                .countryId("IN")
                .languages("eng");
        if (System.getProperty("content_type") != null) {
            builder.contentId(System.getProperty("content_id", ""))
                    .contentType(Constants.CONTENT_TYPE.valueOf(System.getProperty("content_type")));
        }
        if (System.getProperty("bucket_id") != null) {
            Bucket bucket = new Bucket();
            bucket.setBucket_id(System.getProperty("bucket_id"));
            bucket.setBucket_name(System.getProperty("bucket_name", System.getProperty("bucket_id")));
            bucket.setContent_label(System.getProperty("bucket_label", "Songs"));
            builder.bucket(bucket).contentType(Constants.CONTENT_TYPE.BUCKET);
        }
        ObtevikMusic music = builder.build();
        System.out.println("music SDK: launching for " + msisdn);
        music.launchObtevikMusic();
    }
}
