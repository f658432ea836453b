/*
 * Drives the conversation tab through MainActivityRule against the local service. Sentences are
 * typed into the chat input, and the test polls the adapter's newest message until its placeholder
 * is replaced by the source text and the translation. It checks that blank input is ignored, that
 * language detection assigns each bubble to the matching speaker, and that tapping a bubble
 * replays it without adding one. A new service runs for each test and is stopped afterwards.
 */
package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.chat.common.data.model.Message;
import localservice.LocalService;

@RunWith(RobolectricTestRunner.class)
public class ConversationTabTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();

    private LocalService service;

    @Before
    public void startService() throws Exception {
        service = LocalService.start();
        // Pointed at the service before app.open, so the app's translation requests reach it.
        AppPreferences.putString("serviceHost", service.url());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Types into the input's edit text and taps its send button, the same path a user takes.
     */
    private static void send(MessageInput input, String text) {
        input.getInputEditText().setText(text);
        input.getButton().performClick();
    }

    /** Waits until the newest bubble shows its translation. */
    private static Message waitForTranslation() throws InterruptedException {
        // At most 200 polls of 50 ms, about ten seconds. Element 0 is read as the newest message,
        // and text still ending in "Translating..." means the answer hasn't come yet.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Message m = ConversationFragment.getMessagesAdapter().getMessages().get(0);
            if (!m.getText().endsWith("Translating...")) return m;
            Thread.sleep(50);
        }
        throw new AssertionError("no translation");
    }

    @Test
    public void typedSentencesAreTranslatedForTheOtherSpeaker() throws Exception {
        // The language pair is stored before the activity opens, so the tab starts with English to
        // Spanish.
        AppPreferences.putString("conversationlangFrom", "en");
        AppPreferences.putString("conversationlangTo", "es");
        app.open();
        ShadowLooper.idleMainLooper();
        PagerRootFragment.selectPage(1);
        ShadowLooper.idleMainLooper();

        ConversationFragment fragment = PagerRootFragment.getConversationFragment();
        MessageInput input = fragment.getView().findViewById(R.id.input);
        MessagesList list = fragment.getView().findViewById(R.id.messagesList);
        // Counted first, so messages already in the adapter don't affect the later checks.
        int before = ConversationFragment.getMessagesAdapter().getItemCount();

        // Whitespace only, so no message may be added.
        send(input, "   ");
        ShadowLooper.idleMainLooper();
        assertEquals(before, ConversationFragment.getMessagesAdapter().getItemCount());

        send(input, "good morning");
        Message english = waitForTranslation();
        // The bubble shows the source, a line break, then the translation; lower-casing ignores
        // the service's capitalisation, so "Buenos días" also matches.
        assertEquals("good morning\nbuenos días", english.getText().toLowerCase());
        // English input belongs to speaker "1".
        assertEquals("1", english.getUser().getId());
        assertEquals("", input.getInputEditText().getText().toString());

        send(input, "buenos días, gracias por todo, amigo mío");
        Message spanish = waitForTranslation();
        // Detected as Spanish: the second speaker's bubble, translated into English.
        assertEquals("2", spanish.getUser().getId());
        assertNotNull(spanish.translatedText);
        // Two rows more than before, one for each sentence sent.
        assertEquals(before + 2, list.getItemViews().size());

        // A tap replays the bubble and adds nothing.
        list.getItemViews().get(list.getItemViews().size() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 2, ConversationFragment.getMessagesAdapter().getItemCount());
        assertTrue(ConversationFragment.entry.success);
    }
}
