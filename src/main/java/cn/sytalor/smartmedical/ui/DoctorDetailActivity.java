/*
 * Shows a doctor's detail page from the required "doctor" extra: the same header as the home page
 * plus the expert area and a plain-text description. A numeric title is mapped into the
 * doctor_title array the same way DoctorActivity does, through parseTitleIndex. parseDescription
 * reduces the description markup to the text of a <p> element. The consult button's clicks go to
 * DoctorDetailConsultClickListener.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.util.Xml;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.bean.DoctorBean;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 医生详情
 * 
 */
public class DoctorDetailActivity extends BaseActivity {

	@InjectView(R.id.doctor_photo)
	ImageView photoView;

	@InjectView(R.id.doctor_name)
	TextView nameView;

	@InjectView(R.id.doctor_title)
	TextView titleView;

	@InjectView(R.id.doctor_hospital)
	TextView hospitalView;

	@InjectView(R.id.doctor_dept_name)
	TextView deptView;

	@InjectView(R.id.doctor_consultation)
	ImageView consultationView;

	@InjectView(R.id.doctor_detail)
	TextView detailView;

	@InjectView(R.id.doctor_expert_area)
	TextView expertAreaView;

	@InjectResource(R.array.doctor_title)
	String[] titleArray;

	DoctorBean doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doctor_detail);
		setTitle(R.string.details);

		Bundle bundle = getIntent().getExtras();
		// getExtras() and the bean are used without null checks, so the caller must supply the
		// extra.
		doctor = (DoctorBean) bundle.getSerializable("doctor");

		nameView.setText(doctor.getName());

		if (doctor.getPicUrl() != null && !doctor.getPicUrl().trim().isEmpty()) {
			ImageLoader.displayImage(photoView, doctor.getPicUrl(),
					R.drawable.default_doctor_photo);
		}

		int titleIndex = parseTitleIndex(doctor.getTitle());
		if (titleIndex > 0 && titleIndex <= titleArray.length) {
			titleView.setText(titleArray[titleIndex - 1]);
		} else {
			titleView.setText(doctor.getTitle());
		}
		hospitalView.setText(doctor.getHospitalName());
		deptView.setText(doctor.getDeptName());

		expertAreaView.setText(doctor.getExpertArea());
		detailView.setText(parseDescription(doctor.getDescription()));

		// 发起会话
		consultationView.setOnClickListener(new DoctorDetailConsultClickListener(this));

	}

	/**
	 * Returns 0 for non-numeric text, which fails the range check in onCreate so the raw title is
	 * shown; "2" maps to titleArray[1].
	 */
	private int parseTitleIndex(String title) {
		try {
			return Integer.parseInt(title.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Walks the pull events and keeps the trimmed text of the last <p> start tag, matched
	 * case-insensitively; "<div><p>a</p><p>b</p></div>" gives "b". A <p> holding child tags makes
	 * nextText throw, and null input makes the StringReader constructor throw; both land in the
	 * catch and return "", as does markup with no <p>.
	 */
	public String parseDescription(String description) {

		String result = "";
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(new StringReader(description));

			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("p")) {
						result = parser.nextText().trim();
					}
					break;
				}

				type = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

}
