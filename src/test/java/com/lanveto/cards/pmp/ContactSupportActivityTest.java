/*
 * Tests the contact screen as reached from the start screen. Setup clicks the contact button,
 * checks that the started intent targets the contact activity, then launches that activity with
 * the same intent and fills in subject and body, so each test begins from a filled form. One test
 * checks that send wraps an email send intent in a chooser carrying the form fields, and that
 * cancel returns to the start screen. The other makes intent resolution fail, so send shows a
 * toast and starts nothing.
 */
package com.lanveto.cards.pmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportActivityTest {
    private ContactSupportActivity activity;

    @Before
    public void openFromStartScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.buttonContact).performClick();
        Intent contact = shadowOf(start).getNextStartedActivity();
        assertEquals(ContactSupportActivity.class.getName(), contact.getComponent().getClassName());
        // Building from the intent the start screen actually emitted keeps any extras it put
        // there.
        activity = Robolectric.buildActivity(ContactSupportActivity.class, contact).setup().get();
        ((EditText) activity.findViewById(R.id.subject)).setText("Card order");
        ((EditText) activity.findViewById(R.id.body)).setText("The deck repeats a card.");
    }

    @Test
    public void sendOffersEmailChooserAndCancelReturns() {
        activity.findViewById(R.id.buttonSend).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra, so the checks below
        // look at that inner intent and not at the chooser.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"support@flashcards.example"},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Card order", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The deck repeats a card.", email.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.buttonCancel).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // Brings back the open deck rather than a new, reshuffled one.
        int keepDeck = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking with keepDeck requires both flags to be set while ignoring any other flags on
        // the intent.
        assertEquals(keepDeck, back.getFlags() & keepDeck);
    }

    @Test
    public void sendWithNoEmailAppShowsToast() {
        // With checkActivities on, starting an intent that no installed activity resolves throws,
        // so these assertions need the send click to handle that failure with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.buttonSend).performClick();
        assertEquals("There are no clients installed", ShadowToast.getTextOfLatestToast());
        // Null means no activity was recorded as started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
