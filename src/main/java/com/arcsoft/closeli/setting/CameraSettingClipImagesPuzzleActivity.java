/*
 * Lists each day's images under its date, one horizontal RecyclerView per day, each with a
 * ClipImagesPuzzleAdapter given the activity and that day's index. selectedImages is the list
 * PuzzleView draws, and onImageChecked redraws the grid from it. savePuzzle draws PuzzleView as it
 * is on screen into a bitmap and writes it as a JPEG at quality 90. The save happens at once, on
 * the calling thread.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes one picture of two to nine chosen cloud images (the days of extra
 * "com.privarex.privarex.ClipImageGroups"): the chosen images fill a grid, which the puzzle button
 * saves as a JPEG in the app's pictures folder.
 */
public class CameraSettingClipImagesPuzzleActivity extends BaseActivity {
    ArrayList<DateImageGroup> imageGroups;
    /**
     * The one shared list of chosen images. It is final so every adapter works on the same
     * instance.
     */
    final ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    ImageItem lastCheckedImage;
    float density;
    /**
     * True only while savePuzzle runs.
     */
    boolean isBusy;
    View selectHintView;
    View puzzleButton;
    PuzzleView puzzleView;
    MessageDialog messageDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_images_puzzle);
        density = getResources().getDisplayMetrics().density;
        messageDialog = new MessageDialog(this);
        // A missing extra becomes an empty list, so the screen shows no sections instead of
        // failing.
        imageGroups = (ArrayList<DateImageGroup>) getIntent().getSerializableExtra("com.privarex.privarex.ClipImageGroups");
        if (imageGroups == null) {
            imageGroups = new ArrayList<DateImageGroup>();
        }
        puzzleView = new PuzzleView(this);
        ((LinearLayout) findViewById(R.id.clip_images_puzzle_view)).addView(puzzleView);
        selectHintView = findViewById(R.id.clip_images_puzzle_hint);
        puzzleButton = findViewById(R.id.clip_images_puzzle_btn);
        puzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePuzzle();
            }
        });
        LinearLayout sections = (LinearLayout) findViewById(R.id.clip_images_puzzle_sections);
        // Each day adds two views in order, its date text and then its image row.
        for (int i = 0; i < imageGroups.size(); i++) {
            TextView date = new TextView(this);
            date.setText(imageGroups.get(i).date);
            sections.addView(date);
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(new ClipImagesPuzzleAdapter(this, i));
            sections.addView(list);
        }
    }

    /** A newly chosen image joins the puzzle. */
    final void onImageChecked(View checkedView) {
        // The whole grid is rebuilt from the full selected list each time, not just the new image.
        puzzleView.setImages(selectedImages);
    }

    final void savePuzzle() {
        isBusy = true;
        // Bitmap.createBitmap rejects a zero width or height, which the view has before layout, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, puzzleView.getWidth()), Math.max(1, puzzleView.getHeight()), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(bitmap));
        // The name carries the current millisecond time, e.g. "puzzle_<millis>.jpg", so each save
        // writes a new file.
        File file = new File(getExternalFilesDir("Pictures"), "puzzle_" + System.currentTimeMillis() + ".jpg");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // When compression reports failure, the partly written file is deleted before the
            // failure toast.
            if (saved) {
                ScreenUtils.showToast(this, R.string.save_done);
            } else {
                file.delete();
                ScreenUtils.showToast(this, R.string.setting_failed);
            }
        } catch (Exception e) {
            file.delete();
            ScreenUtils.showToast(this, R.string.setting_failed);
        }
        isBusy = false;
    }

    /** The chosen images in a grid of up to three columns. */
    static class PuzzleView extends GridLayout {
        PuzzleView(Context context) {
            super(context);
            // Images fill rows of three, e.g. five images give a row of three and a row of two.
            setColumnCount(3);
        }

        void setImages(ArrayList<ImageItem> images) {
            removeAllViews();
            // Each cell is 96 dp in pixels, e.g. 192 px at density 2.0. Picasso resizes and crops
            // each image to that square.
            int size = (int) (96 * getResources().getDisplayMetrics().density);
            for (ImageItem image : images) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(view, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
                Picasso.with(getContext()).load(image.imageUrl).placeholder(R.drawable.pic_loading).resize(size, size).centerCrop().into(view);
            }
        }
    }

    /** A message with an OK button. */
    static class MessageDialog {
        private final Context context;

        MessageDialog(Context context) {
            this.context = context;
        }

        void show(String title, String message) {
            // A null listener means OK just closes the dialog.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.btn_ok, null).show();
        }
    }
}
