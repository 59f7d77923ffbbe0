/*
 * Lets the user write a support message and hand it to a mail app, or go back to the card screen.
 * onCreate wires the subject and body fields and both buttons to this activity's single onClick.
 * That method sends the Send button to sendClick and the Cancel button to cancelClick, using the
 * view id. sendClick builds an email send intent from the current field text and the fixed
 * recipient list.
 */
package com.lanveto.cards.pmp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ContactSupportActivity extends Activity implements View.OnClickListener {
    EditText subject;
    EditText body;
    Button send,cancel;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_contact_support);
        subject = (EditText) findViewById(R.id.subject);
        body = (EditText) findViewById(R.id.body);
        send = (Button)findViewById(R.id.buttonSend);
        cancel = (Button)findViewById(R.id.buttonCancel);
        send.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_contact_support, menu);
        return true;
    }

    /**
     * The email-address extra takes an array of recipients, so even a single address is wrapped in
     * an array.
     */
    private static final String[] TO =
            {"support@flashcards.example"};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSend:
                sendClick();
                break;
            case R.id.buttonCancel:
                cancelClick();
                break;
            default:
                break;
        }

    }

    private void sendClick() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages rather than any share
        // target.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , TO);
        // The field text is read at the moment Send is tapped, so edits made before then are
        // included; empty fields give empty strings.
        i.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
        i.putExtra(Intent.EXTRA_TEXT   , body.getText().toString());
        try {
            // The chooser lets the user pick among mail apps each time instead of using a default
            // one.
            startActivity(Intent.createChooser(i, "Send Email..."));
        } catch (ActivityNotFoundException ex) {
            // If no app can take the intent, a short toast is shown instead of letting the
            // exception end the activity.
            Toast.makeText(this, "There are no clients installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void cancelClick() {
        Intent intent = new Intent(this, StartActivity.class);
        // Returns to the open deck instead of stacking a new, reshuffled one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
