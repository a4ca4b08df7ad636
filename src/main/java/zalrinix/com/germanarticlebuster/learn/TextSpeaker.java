/*
 * Wraps Android's TextToSpeech. The engine is created at construction with a listener that ignores
 * its status. Each speak call first switches the language to de-DE or en-IE, then queues the text
 * behind any utterance still playing. shutdown releases the engine.
 */
package zalrinix.com.germanarticlebuster.learn;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TextSpeaker {
    private Context context;
    private TextToSpeech tts;

    public TextSpeaker(Context context) {
        this.context = context;
        init();
    }

    private String getEnglishLocale() {
        return "en-IE";
    }

    /**
     * Splits a tag on its hyphen, for example "de-DE" into language "de" and country "DE". A tag
     * without a hyphen gives a language-only locale, and a failed switch is only logged.
     */
    private void setLanguage(String language) {
        Locale locale;

        if (language.indexOf("-") != -1) {
            String[] parts = language.split("-");
            locale = new Locale(parts[0], parts[1]);
        } else {
            locale = new Locale(language);
        }
        try {
            tts.setLanguage(locale);
        } catch (Exception ex) {
            Log.v("TEST", "Cannot change language");
        }
    }

    private void init() {
        tts = new TextToSpeech(context, status -> {
        });
        // The installed engines are logged for diagnosis only.
        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        for (int i = 0; i < engines.size(); i++) {
            Log.d("Engine Info ", engines.get(i).toString());
        }
    }

    /**
     * Stops speech and unbinds the engine; the speaker is not used after this.
     */
    public void shutdown() {
        tts.shutdown();
    }

    public void speak(String text, boolean german) {
        String language = german ? "de-DE" : getEnglishLocale();
        setLanguage(language);

        int res;
        // API 21 and later take a Bundle plus an utterance id; older versions take the same
        // settings as a string map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle params = new Bundle();
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1);
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_PAN, 0);

            // The text's hash code is used as the utterance id, so equal texts share an id.
            res = tts.speak(text, TextToSpeech.QUEUE_ADD, params, String.valueOf(text.hashCode()));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(text.hashCode()));
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(1.0f));
            params.put(TextToSpeech.Engine.KEY_PARAM_PAN, String.valueOf(0.0f));

            res = tts.speak(text, TextToSpeech.QUEUE_ADD, params);
        }

        // The result code is only logged; a failure does not reach the caller.
        Log.v("TEST", res == TextToSpeech.SUCCESS ? "Speaking ok" : "Speaking failed");
    }
}
