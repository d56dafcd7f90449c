/*
 * Fills the form from the stored profile, takes a photo from the camera app and a birth date from
 * a date picker, and on save writes every field back as strings, with the photo as Base64 PNG
 * text. Only the name is required. When AppController.isEditProfile is set the screen just
 * finishes; otherwise it opens DashboardActivity and finishes.
 */
package daily.watchvideoapp.verifydata;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import daily.watchvideoapp.Activity.DashboardActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * The profile: name, email, birth date, gender and a camera photo, saved under the keys Methods
 * reads. A first-time user goes on to the dashboard; an edit (AppController.isEditProfile) finishes
 * back to the screen that opened it, which refreshes itself in onPostResume.
 */
public class VerifyData extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to pick out the camera reply.
     */
    private static final int CAMERA_REQUEST = 1;

    private Activity activity;
    private ImageView imgPhoto;
    private EditText etName, etEmail;
    private TextView tvBirthDate;
    private RadioButton rbMale, rbFemale;
    private Button btnSave;
    /**
     * Starts as the stored photo and is replaced by a camera thumbnail; it is written on save only
     * when not null.
     */
    private Bitmap photo;
    /**
     * Holds the stored value or the picker's choice and is saved as it stands, so it stays the
     * stored default when the picker is never used.
     */
    private String birthDate;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_data);
        activity = VerifyData.this;

        Methods.toolbar(activity, getResources().getString(R.string.profile));

        imgPhoto = findViewById(R.id.imgPhoto);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        tvBirthDate = findViewById(R.id.tvBirthDate);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        btnSave = findViewById(R.id.btnSave);

        // Pre-fill with what is stored; the getters' defaults ("0", "----------") mean nothing saved.
        photo = Methods.getPhoto();
        if (photo != null) {
            imgPhoto.setImageBitmap(photo);
        }
        if (!Methods.getName().equals("0")) {
            etName.setText(Methods.getName());
        }
        if (!Methods.getEmail().equals("----------")) {
            etEmail.setText(Methods.getEmail());
        }
        birthDate = Methods.getBirthDate();
        if (!birthDate.equals("0")) {
            tvBirthDate.setText(birthDate);
        }
        // Any value other than "Female", unset included, selects Male.
        if (Methods.getGender().equals("Female")) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }

        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(imgPhoto);
                // With no EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in
                // the "data" extra.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(tvBirthDate);
                // The picker opens on today's date, not on the stored birth date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based: 5 March 1995 arrives as month 2 and
                        // becomes "05/03/1995"; Locale.US keeps the digits ASCII.
                        birthDate = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
                        tvBirthDate.setText(birthDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(btnSave);
                String name = etName.getText().toString().trim();

                // Only the name is checked; an empty email is saved as an empty string.
                if (name.isEmpty()) {
                    Toasty.error(activity, "Please enter your name.", Toast.LENGTH_SHORT, true).show();
                } else {
                    Methods.editorString("name", name);
                    Methods.editorString("email", etEmail.getText().toString().trim());
                    // Writes back whatever birthDate holds, which is the stored value if the
                    // picker was not used.
                    Methods.editorString("birthDate", birthDate);
                    // Derived from the female button alone, so anything else is saved as Male.
                    Methods.editorString("gender", rbFemale.isChecked() ? "Female" : "Male");
                    if (photo != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless and ignores the quality value; the bytes are then stored
                        // as Base64 text with the DEFAULT flags.
                        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Methods.editorString("photo", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                    }

                    if (AppController.isEditProfile) {
                        // The opener sees the flag in onPostResume, refreshes and clears it.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    } else {
                        // A first-time save goes on to the dashboard, and finish removes this
                        // screen from the back stack.
                        intent = new Intent(activity, DashboardActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture fails the RESULT_OK check and keeps the previous photo.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The thumbnail from the "data" extra becomes the photo to save; it is shown at once
            // but stored only on save.
            photo = (Bitmap) data.getExtras().get("data");
            imgPhoto.setImageBitmap(photo);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is set after super has finished the activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
