/*
 * Edits a string passed in the "text" extra and returns it to the caller with RESULT_OK. A blank
 * entry is refused with a toast and the screen stays open.
 */
package com.prinovik.kingphotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Text screen: edits the "text" extra. Done returns every extra it was given with the typed text;
 * back cancels.
 */
public class Text_Activity_Activity extends AppCompatActivity {
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = findViewById(R.id.text_input);
        // When the extra is missing, the null string leaves the field empty.
        textInput.setText(getIntent().getStringExtra("text"));

        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Text made only of whitespace counts as empty: "  " is refused, while " a " is
                // returned as typed, without trimming.
                if (text.trim().isEmpty()) {
                    Toast.makeText(Text_Activity_Activity.this, R.string.text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent result = new Intent();
                if (getIntent().getExtras() != null) {
                    // The incoming extras are copied first, so the put below overwrites only
                    // "text".
                    result.putExtras(getIntent().getExtras());
                }
                result.putExtra("text", text);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
