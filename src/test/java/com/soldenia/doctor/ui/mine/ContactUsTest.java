package com.soldenia.doctor.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import com.soldenia.doctor.R;
import com.soldenia.doctor.ui.mine.activity.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us (W15): the service number is shown and a tap dials it without its dashes. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @Test
    public void tappingTheNumberDialsIt() {
        ContactUsActivity page = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView phone = page.findViewById(R.id.phone_kefu);
        assertEquals("400-555-0100", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4005550100", dial.getDataString());
    }
}
