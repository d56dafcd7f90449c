/*
 * Fetches three sets of video entries from remote endpoints through the Retrofit interface held in
 * SplashActivity, and stores them in static lists that SplashActivity also holds. Each of the
 * three public loaders shows a progress dialog and enqueues one asynchronous POST. Its callback
 * parses the reply body as JSON and turns each array element into a VideoDetails carrying id,
 * video URL, thumbnail URL and size. After a fully parsed reply it calls the ServiceDataLoaded
 * listener given to the constructor, closes the dialog and sets a matching loaded flag on
 * AppController. Results land in shared static lists, so those lists are complete only once
 * DataLoaded fires.
 */
package daily.watchvideoapp.Class;

import android.app.Activity;

import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Adapter.VideoDetails;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static daily.watchvideoapp.Activity.SplashActivity.apiInterface;
import static daily.watchvideoapp.Activity.SplashActivity.catBirthday;
import static daily.watchvideoapp.Activity.SplashActivity.catCute;
import static daily.watchvideoapp.Activity.SplashActivity.catEmotional;
import static daily.watchvideoapp.Activity.SplashActivity.catFunny;
import static daily.watchvideoapp.Activity.SplashActivity.catGujarati;
import static daily.watchvideoapp.Activity.SplashActivity.catHeartBroken;
import static daily.watchvideoapp.Activity.SplashActivity.catHindi;
import static daily.watchvideoapp.Activity.SplashActivity.catLove;
import static daily.watchvideoapp.Activity.SplashActivity.catRomantic;
import static daily.watchvideoapp.Activity.SplashActivity.catSad;
import static daily.watchvideoapp.Activity.SplashActivity.catTrending;
import static daily.watchvideoapp.Activity.SplashActivity.catWedding;
import static daily.watchvideoapp.Activity.SplashActivity.langBengali;
import static daily.watchvideoapp.Activity.SplashActivity.langEnglish;
import static daily.watchvideoapp.Activity.SplashActivity.langGujarati;
import static daily.watchvideoapp.Activity.SplashActivity.langHindi;
import static daily.watchvideoapp.Activity.SplashActivity.langKanada;
import static daily.watchvideoapp.Activity.SplashActivity.langKashmiri;
import static daily.watchvideoapp.Activity.SplashActivity.langMalayalam;
import static daily.watchvideoapp.Activity.SplashActivity.langMarathi;
import static daily.watchvideoapp.Activity.SplashActivity.langPunjabi;
import static daily.watchvideoapp.Activity.SplashActivity.langSindhi;
import static daily.watchvideoapp.Activity.SplashActivity.langTamil;
import static daily.watchvideoapp.Activity.SplashActivity.langTelugu;
import static daily.watchvideoapp.Activity.SplashActivity.langUrdu;
import static daily.watchvideoapp.Activity.SplashActivity.listFullScreen;

/**
 * One instance pairs a host activity with a listener, and any of the three loaders may be called
 * on it. Each loader is independent: it has its own request, its own target lists and its own
 * flag. They share the static progress dialog helper and the listener.
 */
public class setApiService {

    /**
     * Held until the callback runs, because both the progress dialog and the no-internet dialog
     * are shown against it after the reply arrives, not only at call time.
     */
    private Activity activity;
    /**
     * Package-private and set once by the constructor. Every success path in the three loaders
     * calls it, so the same object hears about all of them.
     */
    ServiceDataLoaded listener;

    /**
     * Neither argument is checked. With a null listener, every success path throws inside its try
     * once the lists are filled, and the catch then shows the no-internet dialog.
     */
    public setApiService(Activity activity, ServiceDataLoaded listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Called once per load, and only after every list for that load has been filled. Neither a
     * failed request nor a parse error calls it; a reply that fails to parse shows the
     * no-internet dialog instead.
     */
    public interface ServiceDataLoaded {
        /**
         * Takes no argument, so a listener shared by several loaders on one instance learns only
         * that some load finished, not which one.
         */
        void DataLoaded();
    }

    /**
     * Fetches the full-screen list and replaces the contents of listFullScreen. enqueue returns at
     * once, so the list is still the old one when this method returns; it changes only inside
     * onResponse.
     */
    public void loadFullScreenVideos() {
        // Shown before the call so that every outcome below has an open dialog to close: success,
        // parse error and transport failure.
        Methods.progressDialogShow(activity);
        // The URL is read from SplashActivity.fullScreenVideoAPI at call time, so it has to be set
        // before this runs. The two string arguments go to the endpoint exactly as written.
        Call<ResponseBody> call = apiInterface.postFullScreenVideoApi(SplashActivity.fullScreenVideoAPI, "Full_Screen_Video_Status", "string");
        // Asynchronous. On Android, Retrofit delivers these callbacks on the main thread, which
        // lets them touch dialogs and the shared lists directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // string() reads the whole body and closes it, so the body can be consumed
                    // only once per reply.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A missing "data" key, or one whose value is not an array, throws here,
                    // before the clear. A malformed reply therefore leaves the previous
                    // listFullScreen untouched.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Reached only after "data" parsed as an array. A reply with "data": []
                    // empties the list and still calls the listener.
                    listFullScreen.clear();
                    for (int d=0; d<jsonArray.length(); d++)
                    {
                        // The cast throws ClassCastException if an element is not an object, such
                        // as a bare string. That aborts the loop, leaving listFullScreen with only
                        // the entries before it, and no listener call.
                        JSONObject object = (JSONObject) jsonArray.get(d);
                        // optString gives an empty string for an absent key, so an element lacking
                        // an id or URL is still added rather than skipped.
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        // A fresh VideoDetails per element, so no two list entries share one
                        // object.
                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        // The list was cleared above, so this call's entries replace what an
                        // earlier fetch (the splash's, say) stored.
                        listFullScreen.add(details);
                    }
                    // The listener runs before the dialog closes and before the flag is set. If it
                    // throws, the catch closes the dialog and shows the no-internet dialog, and
                    // isFullScreenApiLoaded stays as it was.
                    listener.DataLoaded();
                    Methods.progressDialogClose();
                    // Set only on a fully parsed reply whose listener returned normally. onFailure
                    // and the catch both leave it unchanged.
                    AppController.isFullScreenApiLoaded = true;
                } catch (Exception e) {
                    // The exception text goes to standard output only. The user sees nothing but
                    // the dialog shown below.
                    System.out.println(""+e.toString());
                    Methods.progressDialogClose();
                    // Shown for any exception thrown in the try, whether it came from the body,
                    // the JSON, a cast or the listener.
                    Methods.dialogNoInternet(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, only closes the dialog.
                // There is no listener call, no error dialog and no flag change, and
                // listFullScreen keeps its earlier contents.
                Methods.progressDialogClose();
            }
        });
    }

    /**
     * Fetches per-language lists. Unlike loadFullScreenVideos, nothing is cleared first, so each
     * successful call appends after what the lang lists already hold. Two calls whose replies each
     * carry 5 Hindi entries leave langHindi with 10.
     */
    public void loadLanguageWiseVideos() {
        Methods.progressDialogShow(activity);
        // Same shape as the full-screen request, but with the language URL from SplashActivity and
        // a single string argument.
        Call<ResponseBody> call = apiInterface.postLanguageVideoApi(SplashActivity.languageVideoAPI, "string");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The reply must be one object whose thirteen language keys each map to an
                    // array. Keys are read in a fixed order, and the first one that is missing or
                    // not an array throws. Lists for earlier languages then keep what was just
                    // appended, and later ones get nothing.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // Each block below repeats the same element-to-VideoDetails mapping for one
                    // key. A new language needs its own block pointed at its own static list.
                    JSONArray arrayBengali = jsonObject.getJSONArray("Bengali");
                    for (int b=0; b<arrayBengali.length(); b++)
                    {
                        // For a reply holding "Bengali": [{"id":"7"}], one VideoDetails with id
                        // "7" and empty URL, thumbnail and size strings is appended to
                        // langBengali.
                        JSONObject object = (JSONObject) arrayBengali.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langBengali.add(details);
                    }

                    // Read even when the Bengali array was empty: an empty array just skips its
                    // loop and control moves on.
                    JSONArray arrayEnglish = jsonObject.getJSONArray("English");
                    for (int b=0; b<arrayEnglish.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayEnglish.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langEnglish.add(details);
                    }

                    // This key feeds langGujarati. That list is separate from catGujarati, which
                    // the category loader fills from a different key.
                    JSONArray arrayGujarati = jsonObject.getJSONArray("Gujarati");
                    for (int b=0; b<arrayGujarati.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayGujarati.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langGujarati.add(details);
                    }

                    // Hindi likewise has a category counterpart, catHindi, filled by
                    // loadCategoryWiseVideos from "Hindi Video Status" rather than from this key.
                    JSONArray arrayHindi = jsonObject.getJSONArray("Hindi");
                    for (int b=0; b<arrayHindi.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayHindi.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langHindi.add(details);
                    }

                    // The reply key must be spelled exactly "Kanada". getJSONArray matches keys by
                    // exact, case-sensitive string.
                    JSONArray arrayKanada = jsonObject.getJSONArray("Kanada");
                    for (int b=0; b<arrayKanada.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayKanada.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langKanada.add(details);
                    }

                    // Kashmiri follows the same pattern; a null value under this key is not a
                    // JSONArray, so it throws just as a missing key does.
                    JSONArray arrayKashmiri = jsonObject.getJSONArray("Kashmiri");
                    for (int b=0; b<arrayKashmiri.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayKashmiri.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langKashmiri.add(details);
                    }

                    // Element order in the reply is kept: the loop walks indices 0 to length-1 and
                    // appends in that order.
                    JSONArray arrayMalayalam = jsonObject.getJSONArray("Malayalam");
                    for (int b=0; b<arrayMalayalam.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayMalayalam.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langMalayalam.add(details);
                    }

                    // An array holding JSON null at some index fails the cast below, ending
                    // parsing at that element.
                    JSONArray arrayMarathi = jsonObject.getJSONArray("Marathi");
                    for (int b=0; b<arrayMarathi.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayMarathi.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langMarathi.add(details);
                    }

                    // The JSON key "Panjabi" feeds the list langPunjabi. The spellings differ, so
                    // the key string and the list have to be kept matched by hand.
                    JSONArray arrayPanjabi = jsonObject.getJSONArray("Panjabi");
                    for (int b=0; b<arrayPanjabi.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayPanjabi.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langPunjabi.add(details);
                    }

                    // Keys absent from this fixed sequence are ignored, so extra languages in the
                    // reply are dropped without error.
                    JSONArray arraySindhi = jsonObject.getJSONArray("Sindhi");
                    for (int b=0; b<arraySindhi.length(); b++)
                    {
                        JSONObject object = (JSONObject) arraySindhi.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langSindhi.add(details);
                    }

                    // Tamil entries are appended after any already present, like every other lang
                    // list here.
                    JSONArray arrayTamil = jsonObject.getJSONArray("Tamil");
                    for (int b=0; b<arrayTamil.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayTamil.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langTamil.add(details);
                    }

                    // optString returns the string form of non-string values, so "videosize": 2048
                    // yields "2048".
                    JSONArray arrayTelugu = jsonObject.getJSONArray("Telugu");
                    for (int b=0; b<arrayTelugu.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayTelugu.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langTelugu.add(details);
                    }

                    // Urdu is read last. Only when it and every key before it parse does control
                    // reach the listener call.
                    JSONArray arrayUrdu = jsonObject.getJSONArray("Urdu");
                    for (int b=0; b<arrayUrdu.length(); b++)
                    {
                        JSONObject object = (JSONObject) arrayUrdu.get(b);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        langUrdu.add(details);
                    }
                    // The listener runs before the flag is set, so code inside DataLoaded still
                    // sees the earlier value of isLanguageApiLoaded.
                    listener.DataLoaded();
                    AppController.isLanguageApiLoaded = true;
                    Methods.progressDialogClose();
                } catch (Exception e) {
                    // Same handling as the full-screen loader: the text is printed and the dialog
                    // shown, and any lang lists already appended to stay as they are.
                    System.out.println("HHH..."+e.toString());
                    Methods.progressDialogClose();
                    Methods.dialogNoInternet(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request closes the dialog and leaves both the lang lists and
                // isLanguageApiLoaded exactly as they were.
                Methods.progressDialogClose();
            }
        });
    }

    /**
     * Fetches per-category lists. Like the language loader, it appends without clearing. Its
     * twelve keys contain spaces and must match the reply exactly.
     */
    public void loadCategoryWiseVideos() {
        Methods.progressDialogShow(activity);
        // Uses the category URL from SplashActivity, with one string argument as in the language
        // request.
        Call<ResponseBody> call = apiInterface.postCategoryVideoApi(SplashActivity.categoryVideoAPI, "string");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Parsed as one object. A missing or non-array category key throws at its
                    // getJSONArray, leaving earlier categories appended to and later ones
                    // untouched.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // Each block has its own counter letter (d, c, e, f and so on) playing the
                    // same role. The counter e in the Emotional loop does not clash with the catch
                    // parameter e, because the two live in separate scopes.
                    JSONArray arrayBirthday = jsonObject.getJSONArray("Birthday Video");
                    for (int d=0; d<arrayBirthday.length(); d++)
                    {
                        JSONObject object = (JSONObject) arrayBirthday.get(d);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catBirthday.add(details);
                    }


                    // An empty "Cute Video Status" array adds nothing to catCute but does not stop
                    // the remaining keys from being read.
                    JSONArray arrayCute = jsonObject.getJSONArray("Cute Video Status");
                    for (int c=0; c<arrayCute.length(); c++)
                    {
                        JSONObject object = (JSONObject) arrayCute.get(c);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catCute.add(details);
                    }

                    // Emotional entries go to catEmotional only. No list in this class receives an
                    // element twice within one reply.
                    JSONArray arrayEmotional = jsonObject.getJSONArray("Emotional Video Status");
                    for (int e=0; e<arrayEmotional.length(); e++)
                    {
                        JSONObject object = (JSONObject) arrayEmotional.get(e);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catEmotional.add(details);
                    }

                    // Funny follows the same mapping; each element yields one VideoDetails
                    // appended to catFunny.
                    JSONArray arrayFunny = jsonObject.getJSONArray("Funny Video Status");
                    for (int f=0; f<arrayFunny.length(); f++)
                    {
                        JSONObject object = (JSONObject) arrayFunny.get(f);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catFunny.add(details);
                    }

                    // Only "Gujarati Video Status" reaches catGujarati. The language reply's
                    // "Gujarati" array goes to langGujarati instead.
                    JSONArray arrayGujarati = jsonObject.getJSONArray("Gujarati Video Status");
                    for (int g=0; g<arrayGujarati.length(); g++)
                    {
                        JSONObject object = (JSONObject) arrayGujarati.get(g);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catGujarati.add(details);
                    }

                    // "Heart Broken Status" has no "Video" in its name, unlike most keys here, and
                    // must be matched as written.
                    JSONArray arrayHeartBroken = jsonObject.getJSONArray("Heart Broken Status");
                    for (int h=0; h<arrayHeartBroken.length(); h++)
                    {
                        JSONObject object = (JSONObject) arrayHeartBroken.get(h);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catHeartBroken.add(details);
                    }

                    // Feeds catHindi. After two successful calls, each with 3 elements under this
                    // key, catHindi holds 6.
                    JSONArray arrayHindi = jsonObject.getJSONArray("Hindi Video Status");
                    for (int m=0; m<arrayHindi.length(); m++)
                    {
                        JSONObject object = (JSONObject) arrayHindi.get(m);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catHindi.add(details);
                    }

                    // "Love Status Full Screen" fills catLove. These entries are not added to
                    // listFullScreen, which this class writes only in loadFullScreenVideos.
                    JSONArray arrayLove = jsonObject.getJSONArray("Love Status Full Screen");
                    for (int l=0; l<arrayLove.length(); l++)
                    {
                        JSONObject object = (JSONObject) arrayLove.get(l);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catLove.add(details);
                    }

                    // Romantic entries are appended to catRomantic in reply order.
                    JSONArray arrayRomantic = jsonObject.getJSONArray("Romantic Video Status");
                    for (int r=0; r<arrayRomantic.length(); r++)
                    {
                        JSONObject object = (JSONObject) arrayRomantic.get(r);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catRomantic.add(details);
                    }

                    // Likewise, "Sad Full Screen" goes to catSad alone.
                    JSONArray arraySad = jsonObject.getJSONArray("Sad Full Screen");
                    for (int s=0; s<arraySad.length(); s++)
                    {
                        JSONObject object = (JSONObject) arraySad.get(s);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catSad.add(details);
                    }

                    // Trending follows the same mapping; a non-object element here ends parsing
                    // before Wedding is read.
                    JSONArray arrayTrending = jsonObject.getJSONArray("Trending Video Status");
                    for (int t=0; t<arrayTrending.length(); t++)
                    {
                        JSONObject object = (JSONObject) arrayTrending.get(t);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catTrending.add(details);
                    }

                    // Wedding is the last key. An exception anywhere before the end of this loop
                    // skips the listener, the flag and the normal dialog close.
                    JSONArray arrayWedding = jsonObject.getJSONArray("Wedding Video Status");
                    for (int w=0; w<arrayWedding.length(); w++)
                    {
                        JSONObject object = (JSONObject) arrayWedding.get(w);
                        String video_id = object.optString("id");
                        String video_url = object.optString("videourl");
                        String thumb_url = object.optString("thumburl");
                        String video_size = object.optString("videosize");

                        VideoDetails details = new VideoDetails();
                        details.setVideoId(video_id);
                        details.setVideoUrl(video_url);
                        details.setThumbUrl(thumb_url);
                        details.setVideoSize(video_size);
                        catWedding.add(details);
                    }

                    // Runs before isCategoryApiLoaded is set and before the dialog closes. An
                    // exception from the listener lands in the catch below with the cat lists
                    // already filled.
                    listener.DataLoaded();
                    AppController.isCategoryApiLoaded = true;
                    Methods.progressDialogClose();
                } catch (Exception e) {
                    // The printed prefix is the same as the language loader's, so the printed text
                    // alone does not show which of the two failed.
                    System.out.println("HHH..."+e.toString());
                    Methods.progressDialogClose();
                    // Shown after the progress dialog closes, so the two dialogs are never open
                    // together from this path.
                    Methods.dialogNoInternet(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Closes the dialog and nothing else: the cat lists and isCategoryApiLoaded keep
                // their earlier state.
                Methods.progressDialogClose();
            }
        });
    }

}
