/*
 * Holds an about screen that shows a stored intro text and a cover image, along with nested
 * helpers: backend URL constants with small static utilities, a menu list adapter, and a
 * Reservation screen whose date and time pickers write into two buttons. Colors, intro text and
 * image name all come from AppPersistance, so they reflect whatever was last stored there.
 * Reservation shares its picked values and its buttons with its static picker fragments through
 * static fields, so those fragments rely on a Reservation having run onCreate.
 */
package com.as.kedrion;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

import org.apache.http.HttpResponse;

public class AboutKedrion extends Activity {

	private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // setStatusBarColor exists only from API 21, hence the check. The draw flag must be set
        // and translucency cleared, or the window does not paint the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float[] hsv = new float[3];
            Color.colorToHSV(Color.parseColor(AppPersistance.getInstance(this).getPrimaryColor()), hsv);
            // Scales the HSV value (brightness) to 80%, e.g. value 0.5 becomes 0.4, so the status
            // bar is a darker shade of the stored primary color. parseColor throws
            // IllegalArgumentException if the stored string is not a valid color.
            hsv[2] *= 0.8f;

            int myNewColor = Color.HSVToColor(hsv);

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(myNewColor);
        }

        TextView tv = findViewById(R.id.tv_about);
        tv.setText(AppPersistance.getInstance(this).getTextIntro());
        // Lets the TextView scroll its own text when the text is longer than the view, without a
        // surrounding ScrollView.
        tv.setMovementMethod(new ScrollingMovementMethod());



        ImageView imgCover = findViewById(R.id.imgCover);
        ImageLoader imageLoader = new ImageLoader(this);
        // The URL is SetupImageBase followed by the stored main image name.
        imageLoader.DisplayImage(Utils.SetupImageBase + AppPersistance.getInstance(this).getMainImage(), this, imgCover);
        Log.v("Il valore è", Utils.EntryBy);


    }


    /**
     * Constants and static helpers shared across screens; AboutFragment also builds its header URL
     * from SetupImageBase.
     */
    public static class Utils {

        public static final String ImageBase = "https://backend.example/images/";
        public static final String ImageBaseEvents = "https://backend.example/images/thumb/sm/";
        public static final String ImageBaseGallery = "https://backend.example/images/thum/sm/";
        public static final String SetupImageBase = "https://backend.example/uploads/AppImages/";
        static final String AdminPageURL = "https://backend.example/";
        static final String galleryAPI = AdminPageURL + "api/2.2/get-all-gallery-photos.php";
        static final String eventGalleryAPI = AdminPageURL + "api/2.2/get-eventplace-gallery-photos.php";
        static final String DBPath = "/data/data/com.example.shopapp/databases/";
        static final String AccessKey = "YOUR_ACCESS_KEY";
	    /**
	     * Not final, so any class in the package may reassign it. onCreate logs its current value.
	     */
	    public static  String  EntryBy = "7";

        /**
         * Returns true as soon as any network reports CONNECTED. Returns false when the
         * connectivity service is unavailable, the list is null, or no entry is connected.
         */
        public static boolean isNetworkAvailable(Activity activity) {
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and an
         * exception ends the copy and goes to the caller, so a cut copy is not taken as whole.
         */
        public static void CopyStream(InputStream is, OutputStream os) throws IOException {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;

                // Writes only count bytes because a read can fill less than the buffer, e.g. a
                // 2500-byte stream may arrive as 1024, 1024 and 452.
                os.write(bytes, 0, count);
            }
        }
    }


    /**
     * Takes the single View parameter that a layout onClick attribute requires, and simply runs
     * the normal back handling.
     */
    public void onBackBtnClicked(View v) {
        onBackPressed();
    }

    // Adapter for the about menu list
    static class AboutMenuAdapter extends BaseAdapter {

        private Activity activity;
        /**
         * Loaded once in the constructor. getCount and getView index into it, so a position must
         * be below its length.
         */
        String[] Main_menu;

        public AboutMenuAdapter(Activity a) {
            activity = a;
            Main_menu = activity.getResources().getStringArray(R.array.about_menu_list);
        }

        @Override
        public int getCount() {

            return Main_menu.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the menu string, so callers wanting
            // the text must index Main_menu.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;
            // A null convertView means there is no row to recycle, so a new row is inflated and a
            // fresh holder is stored in its tag. A recycled row brings its holder back through
            // getTag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.main_menu_item, null);
                holder = new ViewHolder();
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // The lookup runs on every call, for new and recycled rows alike, so the holder always
            // points at the current row's TextView.
            holder.txtText = rowView.findViewById(R.id.txtText);

            holder.txtText.setText(Main_menu[position]);

            return rowView;
        }
        class ViewHolder {

            TextView txtText;
        }
    }

    public static class Reservation extends FragmentActivity {

        /**
         * Static so the static picker fragments below can store the chosen date and time without a
         * reference to the activity. They are shared by every Reservation instance.
         */
        private static int mYear;
        private static int mMonth;
        private static int mDay;
        private static int mHour;
        private static int mMinute;
        static final String DATE_DIALOG_ID = "datePicker";
        static final String TIME_DIALOG_ID = "timePicker";
        static DBHelper dbhelper;
        /**
         * Static too, so onDateSet and onTimeSet can reach the buttons. Each onCreate replaces
         * them with the newest screen's buttons.
         */
        static Button btnDate;
        static Button btnTime;
        static String Currency;


        private String comment = "";
        /**
         * Keeps up to two decimals and drops trailing zeros, e.g. 3.456 formats as 3.46 and 3.0 as
         * 3.
         */
        private DecimalFormat formatData = new DecimalFormat("#.##");
        private String Result;
        private ProgressBar prgLoading;
        private ImageButton imgNavBack;
        private ScrollView sclDetail;
        static double Tax;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.reservation);

            // Forces '.' as the decimal separator, so formatData output does not depend on the
            // device locale.
            final DecimalFormatSymbols custom = new DecimalFormatSymbols();
            custom.setDecimalSeparator('.');
            formatData.setDecimalFormatSymbols(custom);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final float[] hsv = new float[3];
                Color.colorToHSV(Color.parseColor(AppPersistance.getInstance(this).getPrimaryColor()), hsv);
                hsv[2] *= 0.8f;

                int myNewColor = Color.HSVToColor(hsv);

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(myNewColor);
            }


            imgNavBack = findViewById(R.id.imgNavBack);
            sclDetail = findViewById(R.id.sclDetail);
            prgLoading = findViewById(R.id.prgLoading);
            btnDate = findViewById(R.id.btnDate);
            btnTime = findViewById(R.id.btnTime);

            // Both buttons take the stored secondary color. An invalid stored string makes
            // parseColor throw here and stops onCreate.
            btnDate.setBackgroundColor(Color.parseColor(AppPersistance.getInstance(this).getSecondaryColor()));
            btnTime.setBackgroundColor(Color.parseColor(AppPersistance.getInstance(this).getSecondaryColor()));


            // The database stays open for the activity's life and is closed by the back button,
            // a back press or onDestroy. The helper keeps the application context, not this screen.
            dbhelper = new DBHelper(getApplicationContext());
            // The catch rethrows the exception unchanged, so a failure to open still ends onCreate
            // with the SQLException.
            try {
                dbhelper.openDataBase();
            } catch (SQLException sqle) {
                throw sqle;
            }


            imgNavBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closes the helper before finish, so the back arrow frees the database at
                    // once rather than waiting for onDestroy.
                    dbhelper.close();
                    Reservation.this.finish();
                }
            });

            // Each tap shows a new picker under a fixed tag. The picker writes its result straight
            // into btnDate or btnTime.
            btnDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogFragment dateend = new DatePickerFragment();
                    dateend.show(getSupportFragmentManager(), DATE_DIALOG_ID);
                }
            });
            btnTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogFragment dateend = new TimePickerFragment();
                    dateend.show(getSupportFragmentManager(), TIME_DIALOG_ID);
                }
            });


        }

        /**
         * doInBackground does no work, so onPostExecute runs right after on the main thread and
         * only swaps the progress bar for the detail view.
         */
        public class getDataTask extends AsyncTask<Void, Void, Void> {


            @Override
            protected void onPostExecute(Void result) {
                prgLoading.setVisibility(View.GONE);
                sclDetail.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Void... arg0) {

                return null;
            }
        }

        public void parseJSONDataTax() {


        }

        /**
         * Reads the whole response body as text and ends each line with \n, e.g. a body of a\r\nb
         * becomes a\nb\n. Any exception, including one thrown while closing the stream, yields the
         * string Error. The reader decodes with the platform default charset.
         */
        public static String request(HttpResponse response) {
            String result = "Error";
            try (InputStream in = response.getEntity().getContent()) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    str.append(line + "\n");
                }
                result = str.toString();
            } catch (Exception ex) {
                result = "Error";
            }
            return result;
        }


        // Left-pads a number below 10 with a zero
        private static String pad(int number) {
            // Examples: 7 gives 07, and 12 gives 12.
            if (number >= 10)
                return String.valueOf(number);
            return "0" + String.valueOf(number);
        }


        /*
         * PICK THE DATE ROUTINE
         */
        public static class DatePickerFragment extends DialogFragment implements
                DatePickerDialog.OnDateSetListener {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Use the current date as the default date in the picker
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                // The dialog opens on today's date and reports the pick back to this fragment
                // through onDateSet.
                return new DatePickerDialog(getActivity(), this, year, month, day);
            }

            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The month is zero-based, so the display adds one. Day and month are not padded,
                // e.g. month 0 and day 5 show as the year, then -1-5, then a trailing space.
                mYear = year;
                mMonth = month;
                mDay = day;
                // Display Selected date in textbox

                btnDate.setText(new StringBuilder().append(mYear).append("-")
                        .append(mMonth + 1).append("-").append(mDay).append(" "));


            }
        }

        /*
         * PICK THE TIME ROUTINE
         */
        public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {


            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Use the current time as the default values for the picker
                final Calendar c = Calendar.getInstance();
                // The dialog uses 24-hour mode when the device setting asks for it, but onTimeSet
                // still receives the hour in the range 0 to 23.
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // Create a new instance of TimePickerDialog and return it
                return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat
                        .is24HourFormat(getActivity()));
            }

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The text always ends with seconds 00, e.g. hour 9 and minute 5 give 09:05:00.
                mHour = hour;
                mMinute = minute;

                // Display Selected time in textbox
                btnTime.setText(new StringBuilder().append(pad(mHour)).append(":")
                        .append(pad(mMinute)).append(":").append("00"));

            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Closes the helper when the activity is destroyed, which also covers exits other than
            // the back arrow and a back press.
            dbhelper.close();
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed already finishes the activity. The helper is closed afterwards,
            // and finish is called again.
            super.onBackPressed();
            dbhelper.close();
            Reservation.this.finish();

        }


    }

    public static class SettingPreferences extends PreferenceActivity {

    }

}
