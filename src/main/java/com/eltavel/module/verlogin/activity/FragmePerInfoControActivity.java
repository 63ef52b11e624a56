/*
 * onCreate checks the jump type first. For the speciality editor it builds the screen from
 * worktab_fragment_person_edit, fills the field from the sticky event, and on save posts the
 * trimmed text and closes.
 */
package com.eltavel.module.verlogin.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.module.verlogin.R;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.event.Event;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the personal-information editors, chosen by the int extra MSG_JUMP_TYPE (route
 * /VerloginRouter/login/fragmePerInfoControActivity): 5385 the speciality (擅长), starting from
 * the sticky SpecialityEvent; saving hands the text on as Event.ShancName, which the personal
 * information saves with VerifyPresenter.modifySpeciality. A type without an editor closes the host.
 */
public class FragmePerInfoControActivity extends SupportActivity {
    public static final int SPECIALITY = 5385;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other value, including a missing extra (which reads as 0), closes the host before a
        // layout is set.
        if (getIntent().getIntExtra("MSG_JUMP_TYPE", 0) != SPECIALITY) {
            finish();
            return;
        }
        setContentView(R.layout.worktab_fragment_person_edit);
        ((TextView) findViewById(R.id.vToolTitleTextView)).setText("擅长");
        findViewById(R.id.vToolLeftImgView).setOnClickListener(v -> finish());
        EditText edit = findViewById(R.id.worktabPersonEdit);
        // removeStickyEvent reads the event and also removes it, so reopening the editor without a
        // new sticky event starts with an empty field.
        ByhCommEvent.SpecialityEvent speciality = EventBus.getDefault().removeStickyEvent(ByhCommEvent.SpecialityEvent.class);
        if (speciality != null) edit.setText(speciality.getSpeciality());
        findViewById(R.id.worktabPersonSave).setOnClickListener(v -> {
            // The event is posted as a normal event, not a sticky one, so only subscribers
            // registered at this moment receive it. Blank input posts an empty string.
            EventBus.getDefault().post(new Event.ShancName(edit.getText().toString().trim()));
            finish();
        });
    }
}
