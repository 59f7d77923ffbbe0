/*
 * Shows a shuffled deck of question/answer flash cards read from a raw JSON resource, one side at
 * a time. onCreate reads and shuffles the deck into arCards, then nextCard moves from index -1 to
 * 0 and renders the question. currentCard, lastCard, card and showingAnswer are shared state that
 * every navigation method updates together. A tap flips between question and answer, and a
 * horizontal fling of more than 150 pixels moves forward or back. The reset button rebuilds and
 * reshuffles the deck, and the help and contact buttons open other screens; each user action is
 * logged as a named event.
 */
package com.lanveto.cards.pmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.lanveto.cards.cards.Card;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class StartActivity extends Activity
        implements GestureDetector.OnGestureListener,
        View.OnClickListener {


    /**
     * Position in arCards of the card on screen; it is -1 right after reading, before the first
     * nextCard.
     */
    private int currentCard;
    // Index of the last card, not the card count
    private int lastCard;
    /**
     * The card being shown; nextCard and prevCard set it, and showQuestion and showAnswer read it.
     */
    private Card card;
    private String cards = "";
    private JSONArray cardsObj;
    /**
     * Raw list of Card objects; navigation reads it by index and leaves it intact, so going back
     * returns the same cards in the same order.
     */
    private ArrayList arCards = new ArrayList();
    /**
     * Which side is on screen; flipCard toggles it, and navigation sets it to false so every new
     * card starts on its question.
     */
    private boolean showingAnswer = false;
    private Button helpButton;
    private Button contactButton;
    GestureDetector gestureScanner;
    private AppEventsLogger logger;
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The logger must exist before readCards and nextCard run below, because both log events.
        logger = AppEventsLogger.newLogger(this);

        setContentView(R.layout.activity_start);

        // The one-argument detector uses this activity as its listener, so fling and tap callbacks
        // arrive in the methods below.
        gestureScanner = new GestureDetector(this);
        TextView tv = (TextView) findViewById(R.id.cardText);
        Button b = (Button) findViewById(R.id.buttonReset);
        contactButton = (Button) findViewById(R.id.buttonContact);
        helpButton = (Button) findViewById(R.id.buttonHelp);

        b.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // readCards leaves currentCard at -1, so nextCard moves to index 0 and sets card before
        // showQuestion renders it.
        readCards();
        nextCard();
        showQuestion();

        Toast.makeText(getApplicationContext(), "Tap to flip card\nSwipe to switch card", Toast.LENGTH_LONG).show();
    }


    /**
     * Every touch on the activity goes through the detector, which decides whether it was a tap or
     * a fling.
     */
    public boolean onTouchEvent(MotionEvent me) {
        return gestureScanner.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // e1 is where the fling started and e2 where it ended. Starting at x 500 and ending at 300
        // gives 200 > 150, so a leftward swipe advances; the reverse goes back. A 100-pixel fling
        // either way only shows the retry toast.
        if(e1.getX() - e2.getX() > 150){
            nextCard();
        }else if(e2.getX() - e1.getX() > 150){
            prevCard();
        }else{
            Toast.makeText(getApplicationContext(), "Huh? Please try again.", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTap(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // The detector reports a single tap on the finger's up event, so this case matches and the
        // card flips.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                {
                    flipCard();
                    return false;
                }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_start, menu);
        return true;
    }

    /**
     * Picks a uniformly random index and removes that card, so it cannot be drawn again until the
     * list is refilled. On an empty list card is left unchanged.
     */
    private void getRandomCard() {
        if(arCards.size() > 0) {
            Random generator = new Random();
            int cardIndex = generator.nextInt(arCards.size());
            card = (Card)arCards.get(cardIndex);
            arCards.remove(cardIndex);
        }
    }

    private void showQuestion() {
        logger.logEvent("ShowQuestion");
        TextView tv = (TextView) findViewById(R.id.cardHeader);
        // The counter is 1-based: currentCard 0 and lastCard 9 show "(1 of 10)".
        tv.setText(getApplicationContext().getString(R.string.labelHeaderQuestion)+" (" + Integer.toString(currentCard + 1) + " of " + Integer.toString(lastCard + 1)+") :");
        tv = (TextView) findViewById(R.id.cardText);
        tv.setText(card.getQuestion());
    }

    private void showAnswer() {
        logger.logEvent("ShowAnswer");
        TextView tv = (TextView) findViewById(R.id.cardHeader);
        // Same header format as the question side, with the answer label.
        tv.setText(getApplicationContext().getString(R.string.labelHeaderAnswer)+" (" + Integer.toString(currentCard + 1) + " of " + Integer.toString(lastCard + 1)+") :");
        tv = (TextView) findViewById(R.id.cardText);
        tv.setText(card.getAnswer());
    }

    private void readCards() {
        InputStream is;
        logger.logEvent("ReadCards");
        // The resource is copied in 1024-character chunks into a StringWriter until read returns
        // -1 at end of stream.
        char[] buffer = new char[1024];
        is = this.getResources().openRawResource(R.raw.pmpcards);
        Writer writer = new StringWriter();
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the stream in finally runs whether or not reading succeeded.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        cards = writer.toString();

        try {
            cardsObj = new JSONArray(cards);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        for (int i=0; i<cardsObj.length(); i++)
        {
            // A card missing either key keeps null for that field and is still added to the deck.
            String question = null;
            String answer = null;
            try {
                question = cardsObj.getJSONObject(i).getString("question");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                answer = cardsObj.getJSONObject(i).getString("answer");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Card aCard = new Card(question,answer);
            arCards.add(aCard);
        }
        long seed = System.nanoTime();
        // A nanoTime seed gives a different order on each read, including each reset.
        Collections.shuffle(arCards, new Random(seed));
        currentCard = -1;
        // For 10 cards, lastCard is 9 while currentCard starts at -1.
        lastCard = arCards.size() - 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardText:
                flipCard();
                break;
            case R.id.buttonReset:
                resetCards();
                break;
            case R.id.buttonHelp:
                buttonHelpClick();
                break;
            case R.id.buttonContact:
                buttonContactClick();
                break;
            default:
                break;
        }
    }

    private void flipCard() {
        logger.logEvent("FlipCard");

       if (showingAnswer) {
           showingAnswer = false;
            showQuestion();
        } else {
            showingAnswer = true;
            showAnswer();
       }
    }

    private void nextCard() {
        logger.logEvent("NextCard");
        // At the last index the position does not move; with 10 cards, currentCard 9 only shows
        // the toast.
        if (currentCard == lastCard)  {
            Toast.makeText(getApplicationContext(), "No more cards to show", Toast.LENGTH_LONG).show();
        } else {
            currentCard++;
            card = (Card) arCards.get(currentCard);
            showingAnswer = false;
            showQuestion();
        }
    }

    private void prevCard() {
        logger.logEvent("PreviousCard");
        // Going back stops at index 0, so the first card cannot be passed.
        if (currentCard > 0) {
            currentCard--;
            card = (Card) arCards.get(currentCard);
            showingAnswer = false;
            showQuestion();
        } else {
            Toast.makeText(getApplicationContext(), "No previous cards to show.", Toast.LENGTH_LONG).show();
        }
    }

    private void resetCards() {
        logger.logEvent("ShuffleCards");
        // readCards appends to arCards, so the list must be emptied first or the deck would hold
        // every card twice.
        arCards.clear();
        readCards();
        // readCards has just reset currentCard to -1, so this shows the first card of the new
        // order.
        nextCard();
        showingAnswer = false;
        showQuestion();
    }

    public void buttonHelpClick() {
        logger.logEvent("HelpButtonClick");
        Intent intent = new Intent(this, HelpActivity.class);
        // This screen stays underneath the help screen, which its Cancel button returns to.
        startActivity(intent);

    }

    public void buttonContactClick() {
        logger.logEvent("ContactButtonClick");

        Intent intent = new Intent(this, ContactSupportActivity.class);
        startActivity(intent);
    }

    /**
     * Help screen with a single Cancel button that leads back to the card screen.
     */
    public static class HelpActivity extends Activity
            implements View.OnClickListener {
        private Button cancelButton;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_help);
            cancelButton = (Button) findViewById(R.id.buttonCancel);
            cancelButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonCancel:
                    cancelClick();
                    break;
                default:
                    break;
            }
        }

        private void cancelClick() {
            Intent intent = new Intent(this, StartActivity.class);
            // Returns to the open deck instead of stacking a new, reshuffled one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

}
