/*
 * Tests the flashcard screen by driving it with synthetic touch events and button clicks. Setup
 * launches StartActivity and reads the raw deck resource into a question-to-answer map. The shown
 * order is shuffled, so tests check membership in that map rather than fixed texts. Helpers read
 * the header and card text and build swipes, and a tap is a swipe of zero length. Tests cover
 * flipping, moving forward and back, the toasts at either end of the deck or for a too-short
 * swipe, reset, and the help screen's return path.
 */
package com.lanveto.cards.pmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;
    /** The shipped deck, question to answer. */
    private final Map<String, String> deck = new HashMap<>();

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The "\\A" delimiter matches only the start of input, so next() returns the whole stream
        // as one string. It is parsed as a JSON array of objects with question and answer keys.
        JSONArray cards = new JSONArray(new Scanner(activity.getResources()
                .openRawResource(R.raw.pmpcards), "UTF-8").useDelimiter("\\A").next());
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            // Repeated questions would collapse into one entry, so deck.size() counts distinct
            // questions, and the header checks assume this equals the card count the activity
            // shows.
            deck.put(card.getString("question"), card.getString("answer"));
        }
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.cardHeader)).getText().toString();
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.cardText)).getText().toString();
    }

    /** Dispatches a touch from fromX to toX across the card, as a finger would. */
    private void swipe(float fromX, float toX) {
        // Only relative times matter: down at 1000, moves at 1010 to 1040, up at 1050, all at y
        // 250.
        long t = 1000;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 250, 0));
        for (int i = 1; i <= 4; i++) {
            // Four equal steps, so swiping from 300 to 100 puts the moves at 250, 200, 150 and
            // 100.
            float x = fromX + (toX - fromX) * i / 4;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 250, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 250, 0));
    }

    private void tap() {
        // Start and end match, giving zero travel, which the flip test shows the activity treats
        // as a tap.
        swipe(160, 160);
    }

    @Test
    public void launchShowsFirstQuestionOfShuffledDeck() {
        assertEquals("Question (1 of " + deck.size() + ") :", header());
        assertTrue(deck.containsKey(text()));
        assertEquals("Tap to flip card\nSwipe to switch card", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapFlipsCardToItsAnswerAndBack() {
        String question = text();
        tap();
        assertEquals("Answer (1 of " + deck.size() + ") :", header());
        assertEquals(deck.get(question), text());
        tap();
        assertEquals("Question (1 of " + deck.size() + ") :", header());
        assertEquals(question, text());
    }

    @Test
    public void swipeLeftShowsNextCardAndRightThePrevious() {
        String first = text();
        // A leftward drag of 200 px moves to the next card, and the rightward one below moves
        // back.
        swipe(300, 100);
        assertEquals("Question (2 of " + deck.size() + ") :", header());
        assertTrue(deck.containsKey(text()));
        // This relies on the deck's questions being distinct.
        assertTrue(!first.equals(text()));
        swipe(100, 300);
        assertEquals("Question (1 of " + deck.size() + ") :", header());
        assertEquals(first, text());
    }

    @Test
    public void resetGoesBackToQuestionOfFirstCard() {
        swipe(300, 100);
        tap();
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("Question (1 of " + deck.size() + ") :", header());
        assertTrue(deck.containsKey(text()));
    }

    @Test
    public void resetDeckShowsEveryCardOnceThenStops() {
        activity.findViewById(R.id.buttonReset).performClick();
        Set<String> seen = new HashSet<>();
        seen.add(text());
        // After reset, deck.size() minus one forward swipes show deck.size() cards in total. Set
        // equality with the key set then proves each question appeared exactly once.
        for (int i = 1; i < deck.size(); i++) {
            swipe(300, 100);
            seen.add(text());
        }
        assertEquals(deck.keySet(), seen);
        String last = text();
        // A swipe past the last card keeps that card shown and only toasts.
        swipe(300, 100);
        assertEquals("No more cards to show", ShadowToast.getTextOfLatestToast());
        assertEquals("Question (" + deck.size() + " of " + deck.size() + ") :", header());
        assertEquals(last, text());
    }

    @Test
    public void flingBeforeFirstCardOrTooShortOnlyShowsToast() {
        String first = text();
        // On card 1 there is nothing before, so a backward swipe only toasts.
        swipe(100, 300);
        assertEquals("No previous cards to show.", ShadowToast.getTextOfLatestToast());
        // This drag travels 80 px, against 200 px for the swipes that navigate, and is rejected.
        swipe(200, 120);
        assertEquals("Huh? Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Question (1 of " + deck.size() + ") :", header());
        assertEquals(first, text());
    }

    @Test
    public void helpOpensHelpScreenAndCancelReturns() {
        activity.findViewById(R.id.buttonHelp).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.HelpActivity.class.getName(), help.getComponent().getClassName());
        StartActivity.HelpActivity screen =
                Robolectric.buildActivity(StartActivity.HelpActivity.class, help).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Assumes the help text is the first child of the layout's root, which is itself the first
        // child of the content view.
        TextView helpText = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.helpText), helpText.getText().toString());
        screen.findViewById(R.id.buttonCancel).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // Brings back the open deck rather than a new, reshuffled one.
        int keepDeck = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Same mask as in the contact test: both flags must be present, and other flags are
        // ignored.
        assertEquals(keepDeck, back.getFlags() & keepDeck);
    }
}
