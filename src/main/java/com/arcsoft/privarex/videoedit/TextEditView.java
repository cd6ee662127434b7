/*
 * A text-input overlay that edits the text sources of the project's first clip. initView inflates
 * the layout and applies a fixed template when the clip has no video frames. loadTextSources then
 * copies each text source's content, usage, region, line count and info into lists, and the edit
 * field shows the first text. On Done, applyTextChanges writes changed texts back into the clip's
 * scenes and its text property string, and the callback gets either the text or a dismissal; on
 * Cancel, a clip that had no frames is reset. isTextOverflow measures a text against a stored
 * region, and release nulls all the lists.
 */
package com.arcsoft.privarex.videoedit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import powermobia.veenginev4.basicstruct.MMediaSourceData;
import powermobia.veenginev4.basicstruct.MPositionRange;
import powermobia.veenginev4.basicstruct.MSceneSourceInfo;
import powermobia.veenginev4.basicstruct.MTextInfo;
import powermobia.veenginev4.clip.MClip;
import powermobia.veenginev4.mediasrc.MMediaSrc;
import powermobia.veenginev4.scene.MScene;
import powermobia.veutils.MRect;

public class TextEditView extends RelativeLayout {
	private final String logTag = "EditTextView";
	private final boolean isPortrait;
	private Button cancelButton;
	private Button doneButton;
	EditText editText;

	private final Activity activity;
	final TextEditCallback callback;
	/**
	 * Set in initView. It decides whether Cancel resets the clip, and whether empty input on Done
	 * is confirmed or dismissed.
	 */
	boolean hasVideoFrames = false;
	/**
	 * These lists are filled by loadTextSources, one entry per text source found; replaceText,
	 * applyTextChanges and isTextOverflow look entries up by source index.
	 */
	private List<String> textUsages = new ArrayList<String>();
	List<String> textContents = new ArrayList<String>();
	private List<MRect> regions = new ArrayList<MRect>();
	List<Integer> lineCounts = new ArrayList<Integer>();
	private List<MTextInfo> textInfos = new ArrayList<MTextInfo>();

	public TextEditView(final Activity activity, final TextEditCallback callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;

		this.isPortrait = ScreenUtils.isPortrait(this.activity);
	}

	public void initView() {

		View view = null;

		view = inflate(this.activity, R.layout.video_edit_text_input, null);

		this.addView(view);

		// Counts the frames of stream 0 of clip 0. A count of zero makes initView apply a fixed
		// template package before loading.
		hasVideoFrames = (ProjectManager.getProject().getClip(0)
				.getVideoFrameCount(0) != 0);
		if (!hasVideoFrames) {
			MClip clip = ClipUtils.prepareClip(ProjectManager.getProject(), 0);
			boolean ret = ClipUtils.applyTemplate(ProjectManager.getProject(), clip, "/sdcard/data/com.privarex.privarex/template/030000000000000b.pkg");
			if (!ret) {
				// If the template fails, initView stops here: the buttons and the edit field are
				// never wired and the keyboard is not requested.
				return;
			}
		}
		// Loads from clip 0. The result is false when any of the four checked lists stays empty.
		boolean loaded = loadTextSources(0);

		cancelButton = (Button) findViewById(R.id.videoEdit_btn_cancel);
		cancelButton.setOnClickListener(clickListener);
		doneButton = (Button) findViewById(R.id.videoEdit_btn_done);
		doneButton.setOnClickListener(clickListener);
		editText = (EditText) findViewById(R.id.videoEdit_editText);
		editText.setHint("Input Text");
		// Needs at least one text source. Without one the edit field gets no initial text and
		// is not watched.
		if (loaded) {
			// The watcher is attached before setText, so it is also notified of the initial text.
			editText.addTextChangedListener(new TextInputWatcher(this, 0, editText));
			editText.setText(this.textContents.get(0));
		}
		editText.requestFocus();
		// The keyboard request runs 100 ms later on the Timer's own thread, and the timer cancels
		// itself after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 100);
	}

	/**
	 * Clears and drops every list. isTextOverflow returns false once regions is null, and
	 * loadTextSources recreates textUsages, textContents, regions and lineCounts.
	 */
	public void release() {
		if (textUsages != null) {
			textUsages.clear();
			textUsages = null;
		}
		if (textContents != null) {
			textContents.clear();
			textContents = null;
		}
		if (regions != null) {
			regions.clear();
			regions = null;
		}
		if (lineCounts != null) {
			lineCounts.clear();
			lineCounts = null;
		}
		if (textInfos != null) {
			textInfos.clear();
			textInfos = null;
		}
	}

	/**
	 * Walks every frame of stream 0 of clip 0. In scenes whose first source has type 4, it
	 * compares each source's text with textContents[j]. Each difference rewrites the clip's text
	 * property string (property 0x2001) and replaces that scene's source. Returns true if at least
	 * one text was replaced.
	 */
	public boolean applyTextChanges() {
		boolean isApplied = false;

		MClip clip = ClipUtils.getClip(ProjectManager.getProject(), 0);
		if (clip == null) {
			return false;
		}

		int frameCount = clip.getVideoFrameCount(0);
		// A negative count means failure. Zero frames skips the loop and returns false.
		if (frameCount < 0) {
			return false;
		}

		for (int i = 0; i < frameCount; i++) {
			MScene scene = clip.getVideoFrame(0, i);
			if (scene == null
					|| 4 != scene.getSource(0)
							.getSourceType()) {
				continue;
			}

			// the source count is the bound of the source loop
			int sourceCount = scene.getSourceCount();
			for (int j = 0; j < sourceCount; j++) {

				String text = this.textContents.get(j);
				MMediaSrc src = scene.getSource(j);
				MTextInfo inf = (MTextInfo) src.getSource().mSource;
				if (inf == null) {
					continue;
				}
				// Covers the null cases: a null edit over a non-null text counts as a change,
				// while null over null does not.
				if ((text == null && inf.mText != null)
						|| (text != null && !text.equals(inf.mText))) {

					boolean bDefClip = ClipUtils.isDefaultClip(clip);

					TextPropertyBuffer textPropertyBuffer = new TextPropertyBuffer();
					// getProperty fills the buffer and writes the byte count into the one-element
					// array. A count of 0 leaves oldTextProperties null, so texts are not parsed
					// and parseProperties receives null.
					int propertyLength[] = { 0 };
					clip.getProperty(0x2001, textPropertyBuffer.data,
							propertyLength);
					String oldTextProperties = null;
					if (propertyLength[0] > 0) {
						oldTextProperties = new String(
								textPropertyBuffer.data, 0,
								propertyLength[0]);
						textPropertyBuffer.texts = textPropertyBuffer
								.parseTexts(oldTextProperties);
					}
					// The order here is: replace slot j's text, set the scene's template, parse
					// the properties from the same old string, set slot j's colour from the
					// current source, then write the whole string back to the clip.
					textPropertyBuffer
							.setText(j, text);
					textPropertyBuffer
							.setTemplate(scene.getTemplate());
					textPropertyBuffer.properties = textPropertyBuffer
							.parseProperties(oldTextProperties);
					textPropertyBuffer
							.setColor(j, inf.mColor);
					ClipUtils
							.setTextProperty(clip, textPropertyBuffer
									.toPropertyString());

					// For a default clip the source keeps its own colour (null is passed) and the
					// property string is written a second time. Otherwise the buffer's colour
					// string is passed on, and replaceText parses it as a decimal integer.
					if (bDefClip) {
						replaceText(clip, scene, j, text, null);
						textPropertyBuffer.setColor(j,
								inf.mColor);
						ClipUtils.setTextProperty(clip,
								textPropertyBuffer.toPropertyString());
					} else {
						replaceText(clip, scene, j, text,
								textPropertyBuffer.getColorString(j));
					}

					isApplied = true;
				}

			}

		}
		return isApplied;

	}

	/**
	 * Builds a new text source that copies alignment, usage, style flags and font size from the
	 * current one. Its line count comes from lineCounts and its text from
	 * TextLayoutUtils.formatText, and it is swapped in at the same index with the old position
	 * range.
	 */
	private void replaceText(MClip clip, MScene scene, int index, String text, String color) {
		if (scene == null) {
			return;
		}

		MMediaSrc src = scene.getSource(index);
		MMediaSourceData srcData = src.getSource();
		MPositionRange range = src.getRange();
		MTextInfo inf = (MTextInfo) srcData.mSource;
		if (inf == null) {
			return;
		}

		// An empty text is stored as a single space. loadTextSources maps a lone space back to an
		// empty string, so an empty edit survives the round trip.
		String newText = text.equals("") ? " " : text;
		// A null colour keeps the source's current colour; otherwise the string must be a decimal
		// integer, or valueOf throws.
		int newColor = color == null ? inf.mColor : Integer.valueOf(color).intValue();

		MTextInfo info = new MTextInfo();
		info.mAlignment = inf.mAlignment;
		info.mRegion = new MRect();
		info.mLineCount = lineCounts.get(index);
		info.mText = TextLayoutUtils.formatText(newText);
		info.mTextUsage = inf.mTextUsage;
		info.mColor = newColor;
		info.bBold = inf.bBold;
		info.bItalic = inf.bItalic;
		info.mFontSize = inf.mFontSize;
		info.bUnderLine = inf.bUnderLine;

		MMediaSourceData data = new MMediaSourceData();
		// Marked as data type 4, the same source type that the load and apply loops filter on.
		data.mIsTemSrc = true;
		data.mDataType = 4;
		data.mSource = info;

		MMediaSrc newSrc = new MMediaSrc();
		// init and setRange run before the delete, so if either throws the old source stays in
		// place. Every exception is only printed.
		try {
			newSrc.init(data, null);
			newSrc.setRange(range);
			scene.deleteSource(index);
			scene.setSource(index, newSrc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean loadTextSources(int sceneIndex) {
		if (textUsages == null) {
			textUsages = new ArrayList<String>();
		} else {
			textUsages.clear();
		}

		if (textContents == null) {
			textContents = new ArrayList<String>();
		} else {
			textContents.clear();
		}

		if (regions == null) {
			regions = new ArrayList<MRect>();
		} else {
			regions.clear();
		}

		if (lineCounts == null) {
			lineCounts = new ArrayList<Integer>();
		} else {
			lineCounts.clear();
		}

		MClip clip = ClipUtils.getClip(ProjectManager.getProject(), sceneIndex);

		// A negative frame count means failure and returns false before any list is filled.
		int frameCount = clip.getVideoFrameCount(0);
		if (frameCount < 0) {
			return false;
		}

		for (int i = 0; i < frameCount; i++) {
			MScene scene = clip.getVideoFrame(0, i);
			// Only scenes whose first source has type 4 are read, the same filter applyTextChanges
			// uses.
			if (scene == null
					|| 4 != scene.getSource(0)
							.getSourceType()) {
				continue;
			}

			int sourceCount = scene.getSourceCount();

			for (int j = 0; j < sourceCount; j++) {
				MMediaSrc src = scene.getSource(j);
				if (4 != src.getSourceType()) {
					continue;
				}

				MTextInfo inf = (MTextInfo) src.getSource().mSource;
				if (inf == null) {
					continue;
				}
				// A null text and the single-space placeholder written by replaceText both load as
				// empty, so the edit field starts blank for either.
				if (inf.mText == null || inf.mText.equals(" ")) {
					textContents.add("");
				} else {
					textContents.add(inf.mText);
				}
				ClipUtils.log(logTag, "mText = "
						+ inf.mText);
			}

			for (int j = 0; j < sourceCount; j++) {
				MSceneSourceInfo inf = scene.getSourceInfo(j);
				if (inf == null || inf.mTextInfo == null) {
					continue;
				}

				textUsages.add(inf.mTextInfo.mTextUsage);

				MRect r = inf.mRegion;
				// Copies the region's four values into a new MRect, so later changes to the
				// scene's region object do not alter the stored one.
				regions.add(new MRect(r.left, r.top, r.right, r.bottom));
				lineCounts.add(inf.mTextInfo.mLineCount);
				textInfos.add(inf.mTextInfo);
			}
		}

		// True only when each of these four lists received at least one entry.
		return !(textUsages.isEmpty() || textContents.isEmpty()
				|| regions.isEmpty() || lineCounts.isEmpty());
	}

	/**
	 * Returns false for null text, a cleared region list, an index out of range or a negative font
	 * size; fontSize is only range-checked and is not used in measuring. Otherwise it scales the
	 * stored region with 720 and 404, measures the text in it with the source's line count and
	 * info, and reports overflow when either the measured width or height is larger. For example,
	 * a scaled width of 300 against a measured width of 320 returns true.
	 */
	final boolean isTextOverflow(String text, int fontSize, int index) {
		if (text == null) {
			return false;
		}

		if (regions == null) {
			return false;
		}

		if (index < 0 || index >= regions.size()) {
			return false;
		}

		if (fontSize < 0) {
			return false;
		}

		MRect rect = TextLayoutUtils.scaleRect(regions.get(index),
				720, 404);
		MRect textRect = TextLayoutUtils.measureText(text, rect, lineCounts.get(index),
				textInfos.get(index));

		float max_w = rect.right - rect.left;
		float min_w = textRect.right - textRect.left;
		float max_h = rect.bottom - rect.top;
		float min_h = textRect.bottom - textRect.top;

		if (min_w > max_w || min_h > max_h) {
			return true;
		} else {
			return false;
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.videoEdit_btn_cancel) {

				hideKeyboard();

				// Cancel resets the clip only when it had no video frames at the time initView
				// ran.
				if (hasVideoFrames == false) {
					MClip clip = ClipUtils.prepareClip(ProjectManager.getProject(), 0);

					ClipUtils.resetClip(clip);
				}

				callback.onDismiss();

			} else if (v.getId() == R.id.videoEdit_btn_done) {
				
				hideKeyboard();

				String str = editText.getText().toString();
				// Empty input always resets the clip. A clip that had frames then gets an empty
				// confirmed text, and one that had none is dismissed.
				if (str.length() == 0) {
					MClip clip = ClipUtils.prepareClip(ProjectManager.getProject(), 0);

					ClipUtils.resetClip(clip);

					if (callback != null) {

						if (hasVideoFrames) {
							callback.onTextConfirmed(str);
						} else {
							callback.onDismiss();
						}
					}

					return;
				}

				// Change detection compares the clip against textContents, not against str. After
				// a change, input that has no non-whitespace character resets the clip and
				// confirms an empty string; when nothing changed, the view is dismissed.
				boolean contentChanged = applyTextChanges();
				if (contentChanged) {
					boolean hasValidChars = Pattern.compile("\\S")
							.matcher(str).find();
					if (hasValidChars) {
						if (callback != null) {
							callback.onTextConfirmed(str);
						}
					} else {
						MClip clip = ClipUtils.prepareClip(ProjectManager.getProject(), 0);

						ClipUtils.resetClip(clip);

						if (callback != null) {
							callback.onTextConfirmed("");
						}
					}

				} else {
					if (callback != null) {
						callback.onDismiss();
					}
				}
			}
		}
	};
	
	final void hideKeyboard() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
