package daily.watchvideoapp.Class;

import android.os.Handler;
import android.os.Looper;

import daily.watchvideoapp.Activity.SplashActivity;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * The Retrofit client on SplashActivity.baseUrl. Callbacks are posted to the main looper, as
 * Retrofit does on a phone (it does not see a phone under Robolectric, so this is set here).
 */
public class setApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SplashActivity.baseUrl)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
