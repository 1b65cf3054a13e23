/*
 * Shows the personal-centre screen. The fragment inflates its layout and attaches one shared click
 * listener to every menu row, the avatar, the exit button and the cart icon. It also hides the
 * sign-in button. Each time it resumes, it reloads the nickname and avatar URL from preferences
 * and asks the server for the cart count, so values stored while another screen was in front
 * appear on return. The count reply goes to ShopCartCountCallback, which is handed this fragment.
 */
package cn.sytalor.smartmedical.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.protocol.client.ProtocolClient;
import cn.sytalor.smartmedical.protocol.platform.GetShoppingcartCountServlet;
import cn.sytalor.smartmedical.util.PreferenceUtil;

import roboguice.inject.InjectView;

public class PersonalFragment extends BaseFragment {
	@InjectView(R.id.personal_name)
	TextView nameText;
	
	@InjectView(R.id.personal_information)
	RelativeLayout personalInformationLayout;
	
	@InjectView(R.id.account_managerment)
	RelativeLayout accountManagementLayout;

	@InjectView(R.id.member_management)
	RelativeLayout memberManagementLayout;

	@InjectView(R.id.binding_equipment)
	RelativeLayout bindingEquipmentLayout;

	@InjectView(R.id.the_reminding_setting)
	RelativeLayout remindingSettingLayout;

	@InjectView(R.id.save_the_data_set)
	RelativeLayout saveDataSetLayout;

	@InjectView(R.id.share_the_data_set)
	RelativeLayout shareDataSetLayout;
	
	@InjectView(R.id.my_order)
	RelativeLayout myOrderLayout;

	@InjectView(R.id.my_reservation)
	RelativeLayout myReservationLayout;
	
	@InjectView(R.id.my_application)
	RelativeLayout myApplicationLayout;

	@InjectView(R.id.the_list_of_messages)
	RelativeLayout messageListLayout;
	
	@InjectView(R.id.more_settings)
	RelativeLayout moreSettingsLayout;
	
	@InjectView(R.id.app_help)
	RelativeLayout appHelpLayout;


	@InjectView(R.id.invite_friend)
	RelativeLayout inviteFriendLayout;

	@InjectView(R.id.personal_headphoto)
	ImageView headPhoto;
	
	@InjectView(R.id.exit)
	Button exitButton;
	//购物车
	@InjectView(R.id.personal_shopping_trolley)
	ImageView shoppingTrolleyIcon;
	
	@InjectView(R.id.shop_car_counter)
	TextView shopCarCounter;

    @InjectView(R.id.personal_signin)
    Button signinButton;
	
	private View rootView;
	
	
	/**
	 * One listener instance, built with a reference to this fragment, is shared by every clickable
	 * view wired in onViewCreated.
	 */
	private View.OnClickListener clickListener = new PersonalClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here as well would give the view a parent twice.
		rootView = inflater.inflate(R.layout.activity_personal, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The injected view fields are dereferenced only after the super call, since RoboGuice
		// fills @InjectView fields once the fragment's view exists.
		super.onViewCreated(view, savedInstanceState);
		personalInformationLayout.setOnClickListener(clickListener);
		accountManagementLayout.setOnClickListener(clickListener);
		memberManagementLayout.setOnClickListener(clickListener);
		bindingEquipmentLayout.setOnClickListener(clickListener);
		remindingSettingLayout.setOnClickListener(clickListener);
		saveDataSetLayout.setOnClickListener(clickListener);
		shareDataSetLayout.setOnClickListener(clickListener);
		myOrderLayout.setOnClickListener(clickListener);
		myReservationLayout.setOnClickListener(clickListener);
		myApplicationLayout.setOnClickListener(clickListener);
		messageListLayout.setOnClickListener(clickListener);
		moreSettingsLayout.setOnClickListener(clickListener);
		inviteFriendLayout.setOnClickListener(clickListener);
		headPhoto.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		shoppingTrolleyIcon.setOnClickListener(clickListener);
		
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
		// it do not shift.
		signinButton.setVisibility(View.INVISIBLE);
		
		appHelpLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		// This runs on every resume, not only the first. Both the local profile data and the
		// remote cart count are refreshed each time the fragment comes back.
		refreshNickname();
		requestShoppingCartCount();
		super.onResume();
	}
	
	
	private void refreshNickname() {
		// The check skips the label when it is not set, but loadAvatar still runs afterwards and
		// uses headPhoto directly.
		if (nameText != null) {
			// A missing nickname falls back to "", which clears the label rather than leaving old
			// text in place.
			final String n = PreferenceUtil.getString("NICKNAME", "");
			nameText.setText(n);
		}
		
		loadAvatar();
	}
	
	private void loadAvatar() {
		String headPhotoUrl = PreferenceUtil.getString("USER_AVATAR_URL", "");
		// With no stored URL nothing is loaded, and the image view keeps whatever it showed
		// before.
		if (!TextUtils.isEmpty(headPhotoUrl)) {
			// The URL is stored on the view as a tag, keyed by a resource id, before the load is
			// started.
			headPhoto.setTag(R.string.app_health_records, headPhotoUrl);
			ImageLoader.load(headPhoto, headPhotoUrl);
		}
	}
	
	private void requestShoppingCartCount() {
		// A new client is built on each call, so every resume sends a fresh request; the reply is
		// handled by ShopCartCountCallback with this fragment.
		ProtocolClient shoppingClient = new ProtocolClient(getActivity(), false);
		shoppingClient.addRequest("/mms/servlet/getShoppingcartCountServlet",
				new GetShoppingcartCountServlet());
		shoppingClient.execute(new ShopCartCountCallback(this));
	}
}
