/*
 * Shows the chat's known name at once, asks the view model for the group's details, and redraws
 * the name and members when they arrive. The renaming flag decides what the next details mean:
 * after Save they end the screen with the name they carry; otherwise they refresh the view. An
 * error clears the flag, so later details are drawn again.
 */
package com.cybenex.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.R;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Message;

import viewmodels.GroupViewModel;

/**
 * A group chat's name and members, started with the chat ("extra_para_message"). A member can
 * rename the group; the screen then finishes with the new name as "GROUP_NAME".
 */
public class GroupDetailsActivity extends AppCompatActivity {
    private GroupViewModel viewModel;
    private EditText nameInput;
    private LinearLayout membersList;
    /**
     * True from a Save click until an error arrives.
     */
    private boolean renaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        nameInput = findViewById(R.id.etGroupName);
        membersList = findViewById(R.id.llMembers);
        TextView save = findViewById(R.id.tvSave);
        // Read as a Serializable, so the starter must put the Message under this key.
        Message message = (Message) getIntent().getSerializableExtra("extra_para_message");
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        viewModel.getGroupDetails().observe(this, this::showDetails);
        viewModel.getErrors().observe(this, error -> {
            renaming = false;
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        });
        save.setOnClickListener(v -> {
            renaming = true;
            viewModel.renameGroup(message.getRoomId(), nameInput.getText().toString());
        });
        nameInput.setText(message.getGroupName());
        viewModel.loadGroupDetails(message.getRoomId());
    }

    private void showDetails(GroupDetails details) {
        if (renaming) {
            setResult(RESULT_OK, new Intent().putExtra("GROUP_NAME", details.getName()));
            finish();
            return;
        }
        nameInput.setText(details.getName());
        // Only participants may edit the name; others see it read-only.
        nameInput.setEnabled(details.isParticipant());
        // Cleared first, so repeated deliveries do not list the members twice.
        membersList.removeAllViews();
        for (UserData member : details.getMembers()) {
            TextView row = new TextView(this);
            // Padding in pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            row.setText(member.getName());
            membersList.addView(row);
        }
    }
}
