/*
 * Checks the About tab and the AboutKedrion screens under Robolectric. It covers the tab's intro
 * text from the config answer and its website button, and the tab surviving being left before its
 * answer, both online and offline. It also covers the stored intro and cover on the About screen,
 * and the Reservation screen's colored date and time buttons, its pickers and its two ways to
 * close.
 */
package com.as.kedrion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void aboutTabShowsTheConfigIntroAndOpensTheWebsite() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.tab_user).performClick();
        AboutFragment about = TestSupport.fragment(main, AboutFragment.class);
        TextView text = about.getView().findViewById(R.id.textView);
        // The intro is set only when the config answer arrives, so the test waits for the text
        // instead of checking at once.
        TestSupport.waitFor(() -> text.getText().toString().equals("We have served our customers since 1950."));

        about.getView().findViewById(R.id.button).performClick();
        // The button opens the website from the config as a view intent, read here from the next
        // started activity.
        assertEquals("http://www.client-site.example/", TestSupport.nextActivity().getDataString());
    }

    @Test
    public void aboutTabLeftBeforeTheConfigAnswerDoesNotCrash() throws Exception {
        // This runs once with the backend answering and once after offline, so both the success
        // path and the failure path land after the fragment has gone.
        TestSupport.leaveBeforeAnswers(new AboutFragment());
        TestSupport.offline();
        TestSupport.leaveBeforeAnswers(new AboutFragment());
    }

    @Test
    public void aboutScreenShowsStoredIntroAndCoverAndCloses() {
        // The intro is stored before the activity is built, because the screen reads it from
        // persistence when it is created.
        TestSupport.persistance().setTextIntro("Since 1950");
        AboutKedrion about = Robolectric.buildActivity(AboutKedrion.class).setup().get();
        TextView text = about.findViewById(R.id.tv_about);
        assertEquals("Since 1950", text.getText().toString());
        // A long intro scrolls inside the text view instead of pushing the layout.
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
        assertNotNull(((ImageView) about.findViewById(R.id.imgCover)).getDrawable());

        about.findViewById(R.id.imgNavBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void reservationPicksDateAndTime() {
        // The secondary color is set first, and both buttons then carry it as a plain
        // ColorDrawable background.
        TestSupport.persistance().setSecondaryColor("#C62828");
        AboutKedrion.Reservation reservation = Robolectric.buildActivity(AboutKedrion.Reservation.class).setup().get();
        Button date = reservation.findViewById(R.id.btnDate);
        Button time = reservation.findViewById(R.id.btnTime);
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) date.getBackground()).getColor());
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) time.getBackground()).getColor());

        date.performClick();
        reservation.getSupportFragmentManager().executePendingTransactions();
        AboutKedrion.Reservation.DatePickerFragment datePicker = (AboutKedrion.Reservation.DatePickerFragment)
                reservation.getSupportFragmentManager().findFragmentByTag(AboutKedrion.Reservation.DATE_DIALOG_ID);
        assertTrue(datePicker.getDialog() instanceof DatePickerDialog);
        // The picker's months start at 0, so month index 2 shows as 3, and the label keeps a
        // trailing space.
        datePicker.onDateSet(null, 2026, 2, 5);
        assertEquals("2026-3-5 ", date.getText().toString());

        time.performClick();
        reservation.getSupportFragmentManager().executePendingTransactions();
        AboutKedrion.Reservation.TimePickerFragment timePicker = (AboutKedrion.Reservation.TimePickerFragment)
                reservation.getSupportFragmentManager().findFragmentByTag(AboutKedrion.Reservation.TIME_DIALOG_ID);
        assertTrue(timePicker.getDialog() instanceof TimePickerDialog);
        // Hour and minute are padded to two digits with seconds fixed at 00, so 7 and 5 read as
        // 07:05:00.
        timePicker.onTimeSet(null, 7, 5);
        assertEquals("07:05:00", time.getText().toString());

        reservation.findViewById(R.id.imgNavBack).performClick();
        assertTrue(reservation.isFinishing());
        // A fresh screen checks that the back key also finishes it, apart from the nav button.
        AboutKedrion.Reservation other = Robolectric.buildActivity(AboutKedrion.Reservation.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
