package com.ixdera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import vodaphonemusics.callertuness.setvodatunes.R;

/**
 * Class which displays a dialog where the user can enter file save information.
 * (file-name and file-type)
 */
public class RingtoneSaveDialog extends Dialog {
    // Private class vars
    private String baseName; // used to generate the default file-name.
    private ArrayList<String> fileTypes; // contains the list of [translated] file type names
    private EditText fileNameInput; // file name input object
    private Spinner typeSpinner; // file type spinner
    private int selectedTypeIndex; // tracks the index of the selected type
    private Message resultMessage; // Message object to return results in

    /**
     * Constructor, creates the dialog object and initializes the UI component.
     */
    public RingtoneSaveDialog(Context context, Resources resources, String baseFileName, Message m) {
        super(context);

        setContentView(R.layout.ringtonemaker_file_save);
        setTitle(resources.getString(R.string.file_save_title));

        // Create the list of file types
        fileTypes = new ArrayList<String>();
        // Insertion order fixes the spinner positions: 0 music, 1 alarm, 2 notification, 3
        // ringtone. arg1 of the result carries that position, so reordering changes what callers
        // receive.
        fileTypes.add(resources.getString(R.string.type_music));
        fileTypes.add(resources.getString(R.string.type_alarm));
        fileTypes.add(resources.getString(R.string.type_notification));
        fileTypes.add(resources.getString(R.string.type_ringtone));

        fileNameInput = findViewById(R.id.filename);
        baseName = baseFileName;

        // Initialize the spinner type selector
        ArrayAdapter<String> fileTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, fileTypes);
        fileTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner = findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(fileTypeAdapter);

        // Default to ringtone.
        typeSpinner.setSelection(3);
        // Must match the setSelection index so the first updateFileName(true) compares against the
        // ringtone default.
        selectedTypeIndex = 3;

        // The first fill runs before the listener is attached, so it is unconditional. For
        // example, base "Song" gives "Song Ringtone".
        updateFileName(false);

        typeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateFileName(true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Initialize the button listeners
        Button saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(saveListener);

        Button cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(cancelListener);

        // Save the result message
        resultMessage = m;
    }

    /**
     * Sets default filename for input with the selected type name
     */
    private void updateFileName(boolean bIfNotModified) {
        // Only replace text the user has not edited: it must still equal the default built from
        // the previous type. So "Song Ringtone" becomes "Song Alarm", while "My tone" is kept.
        if (bIfNotModified) {
            String CurrentFileName = baseName + " " + fileTypes.get(selectedTypeIndex);
            Editable text = fileNameInput.getText();
            if (CurrentFileName.contentEquals(text) == false) {
                // selectedTypeIndex is left unchanged here, so later type changes keep comparing
                // against the last default that was written.
                return;
            }
        }

        int newIndex = typeSpinner.getSelectedItemPosition();
        String fileType = fileTypes.get(newIndex);
        fileNameInput.setText(baseName + " " + fileType);
        selectedTypeIndex = typeSpinner.getSelectedItemPosition();
    }

    /**
     * Handle user Save
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // obj is the field's Editable itself, not a String copy, and arg1 is the spinner
            // position.
            resultMessage.obj = fileNameInput.getText();
            resultMessage.arg1 = typeSpinner.getSelectedItemPosition();
            // m must have a target Handler. dismiss closes the dialog right after sending.
            resultMessage.sendToTarget();
            dismiss();
        }
    };

    /**
     * Handle user Cancel
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancel sends no message, so the caller receives nothing on cancel.
            dismiss();
        }
    };

}
