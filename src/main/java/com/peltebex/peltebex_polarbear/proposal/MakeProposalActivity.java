/*
 * Collects a wedding proposal form (groom and bride names, a wedding day, hotel name, address and
 * hall name) and submits it to invitationProposalUrl as a new proposal or as an edit. On success
 * it opens the preview of the returned proposal and closes. In edit mode initView requests the
 * saved detail, whose reply fills the form through fillDetail and supplies the share data for
 * cover previews. The place is picked in ProposalPlaceActivity, and its PlaceChosenEvent lands in
 * onPlaceChosen, which sets hotelId and hotelMeta for buildRequestParams to send. Both network
 * replies arrive in onRequestSuccess and are told apart by their tags.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.app.util.DeviceUtils;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.HaloHttpRequests;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.LoginEvent;
import com.peltebex.peltebex_polarbear.eventbus.PlaceChosenEvent;
import com.peltebex.peltebex_polarbear.proposal.bean.HallItem;
import com.peltebex.peltebex_polarbear.proposal.bean.HallListItem;
import com.peltebex.peltebex_polarbear.proposal.bean.HotelListItem;
import com.peltebex.peltebex_polarbear.proposal.bean.HotelMetaUploadData;
import com.peltebex.peltebex_polarbear.proposal.bean.ProposalDetailBean;
import com.peltebex.peltebex_polarbear.proposal.bean.ProposalDetailData;
import com.peltebex.peltebex_polarbear.proposal.bean.ProposalRuleBean;
import com.peltebex.peltebex_polarbear.usercenter.bean.MakeProposalBean;
import com.peltebex.peltebex_polarbear.usercenter.bean.MakeProposalData;
import com.peltebex.peltebex_polarbear.usercenter.bean.MyProposalItem;
import com.peltebex.peltebex_polarbear.usercenter.bean.ProposalShareBean;
import com.peltebex.peltebex_polarbear.utils.EditTextHelper;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.hlpickview.PickerViewDialogs;
import com.hpplay.common.utils.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.listutil.DateUtils;
import library.util.scale.ScaleUtil;
import library.view.LoadingImageView;
import library.view.scrollview.ObservableScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 制作提案
 */
public class MakeProposalActivity extends HaloBaseHttpAppActivity {

	/**
	 * These tags go with each request so that onRequestSuccess can tell the submit reply
	 * (requestTag) from the detail reply (TAG_PROPOSAL_DETAIL). Both are constants, which lets
	 * them serve as switch labels.
	 */
	private final String requestTag = "request_make_proposal";
	private static final String TAG_PROPOSAL_DETAIL = "request_proposal_detail";

	public static int ACTION_CREATE = 1;
	public static int ACTION_EDIT   = 2;
	/**
	 * This is read from the intent's "action" extra. ACTION_EDIT makes initView load the saved
	 * proposal and the cover click use proposalDetail's share data. It also makes submit use
	 * method code 2004 and put myProposalItem.id in the URL.
	 */
	private int action = ACTION_CREATE;

	/**
	 * This stays 0 unless DeviceUtils reports a preview type for the device, and it is passed to
	 * every ProposalPreviewActivity launch here.
	 */
	private int previewType = 0;

	private String cover;
	private String title;
	private String goodsId;
	private String previewUrl;
	private ProposalShareBean shareBean;
	private MyProposalItem    myProposalItem;
	private ProposalDetailBean proposalDetail;
	private MakeProposalBean makeProposalResult;
	/**
	 * This starts as an empty object and is sent as JSON with every submit. onPlaceChosen fills it
	 * only when a listed hotel with a non-empty id is picked.
	 */
	private HotelMetaUploadData hotelMeta = new HotelMetaUploadData();

	private ObservableScrollView scrollView;
	private EditText             brideNameEdit;
	private EditText             groomNameEdit;
	private LinearLayout         marryTimeLayout;
	private TextView             marryTimeText;
	private LinearLayout         hotelLayout;
	private TextView             hotelChooseText;
	private EditText             hotelAddressEdit;
	private TextView             previewText;
	private LinearLayout         hallLayout;
	private TextView             hallChooseText;
	private EditText             hallNameEdit;
	private LoadingImageView     coverImage;
	private TimePickerView          timePicker;
	/**
	 * This is set next to marryTimeText by the picker listener and by fillDetail, and
	 * buildRequestParams formats it into wedding_time.
	 */
	private Date                 weddingDate;
	private TextView             hotelNameText;
	private ProposalRuleBean     proposalRule;
	private HotelListItem        selectedHotel;
	private HallListItem         selectedHall;
	/**
	 * This is copied from a PlaceChosenEvent with a non-empty id and stays null until then.
	 * buildRequestParams adds it as hotel_id in both cases.
	 */
	private String               hotelId;

	/**
	 * Opens the screen for a template. In create mode, shareBean is what the cover preview shares.
	 * The extra keys written here must match the ones read in initView.
	 */
	public static void start(Activity activity,
						 int action, String title, String cover, String goodsId, String previewUrl, ProposalShareBean shareBean) {
		Intent intent = new Intent(activity, MakeProposalActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("title", title);
		intent.putExtra("cover", cover);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("preview_url", previewUrl);
		intent.putExtra("shareBean", shareBean);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * The edit variant passes the saved item instead of a share bean. initView reads
	 * myProposalItem only when action is ACTION_EDIT, so calling this with ACTION_CREATE leaves it
	 * null.
	 */
	public static void startWithProposal(Activity activity, int action, MyProposalItem myProposalItem, String title, String cover, String goodsId, String previewUrl) {
		Intent intent = new Intent(activity, MakeProposalActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("title", title);
		intent.putExtra("cover", cover);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("preview_url", previewUrl);
		intent.putExtra("myProposalItem", myProposalItem);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_make_proposal);
	}

	@Override
	public void initView() {
		super.initView();
		setOpenEventBus(true);
		action = getIntent().getIntExtra("action", ACTION_CREATE);
		cover = getIntent().getStringExtra("cover");
		title = getIntent().getStringExtra("title");
		goodsId = getIntent().getStringExtra("goods_id");
		previewUrl = getIntent().getStringExtra("preview_url");
		shareBean = (ProposalShareBean) getIntent().getSerializableExtra("shareBean");
		if (action == ACTION_EDIT) {
			myProposalItem = (MyProposalItem) getIntent().getSerializableExtra("myProposalItem");
		}
		scrollView = findViewById(R.id.sv_main);
		brideNameEdit = findViewById(R.id.et_name_female);
		groomNameEdit = findViewById(R.id.et_name_male);
		marryTimeLayout = findViewById(R.id.ll_choose_marry_time);
		marryTimeText = findViewById(R.id.tv_choose_marry_time);
		hotelLayout = findViewById(R.id.ll_choose_hotel);
		hotelChooseText = findViewById(R.id.tv_choose_hotel);
		hotelAddressEdit = findViewById(R.id.et_hotel_address);
		previewText = findViewById(R.id.tv_preview);
		hallLayout = findViewById(R.id.ll_choose_hall);
		hallChooseText = findViewById(R.id.tv_choose_hall);
		hallNameEdit = findViewById(R.id.et_hall_name);
		coverImage = findViewById(R.id.iv_cover);
		hotelNameText = findViewById(R.id.tv_hotel_name);

		EditTextHelper.configure(brideNameEdit);
		EditTextHelper.configure(groomNameEdit);
		EditTextHelper.configure(hotelAddressEdit);
		EditTextHelper.configure(hallNameEdit);
		coverImage.getLayoutParams().height = ScaleUtil.getScaledHeight(750, 563,
				ScreenUtil.getScreenWidth(this)
						- ScreenUtil.dp2px(this, 60.0F));
		coverImage.loadImage(cover, LoadingImageView.Type.BIG);
		mTopBarCenterTitle.setText(title);
		initTimePicker();
		if (DeviceUtils.hasPreviewType(getContext())) {
			this.previewType = DeviceUtils.getPreviewType(getContext());
		}
		coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MakeProposalData data = new MakeProposalData();
				// In edit mode the share data comes from proposalDetail; before its reply has
				// arrived, or when it failed, the preview opens without it.
				if (action == ACTION_EDIT) {
					data.share = proposalDetail == null ? null : proposalDetail.data.share;
					ProposalPreviewActivity.start(MakeProposalActivity.this, previewUrl, "策划师说[好的提案要横着走]", data, previewType);
				} else {
					data.share = shareBean;
					ProposalPreviewActivity.start(MakeProposalActivity.this, previewUrl, "策划师说[好的提案要横着走]", data, previewType);
				}

			}
		});

		marryTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the picker that initTimePicker built once. The chosen day comes back
				// through its OnTimeSelectListener.
				PickerViewDialogs.showBottomDialog(v.getContext(), timePicker, null);
			}
		});

		hotelNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hotel name and the hotel row both open the search screen. Its pick arrives
				// through onPlaceChosen and not as a return value here.
				ProposalPlaceActivity.start(getActivity());
			}
		});

		hotelLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				ProposalPlaceActivity.start(getActivity());
			}
		});

		hallLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		previewText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitProposal();
			}
		});

		// Detail loading starts after every view is bound, because its reply writes into them
		// through fillDetail.
		if (action == ACTION_EDIT) {
			loadProposalDetail();
		}
	}

	/**
	 * Builds a picker that shows only year, month and day columns, with no cyclic scrolling. It is
	 * confirmed through the custom layout's submit button, which calls returnData to fire
	 * onTimeSelect and then dismisses.
	 */
	protected void initTimePicker() {
		Calendar selectDate = Calendar.getInstance(); // 选中的日期
		Calendar startDate = Calendar.getInstance(); // 开始日期
		Calendar endDate = Calendar.getInstance(); // 终止日期

		// Calendar months are zero-based, so the range is 1 Jan 2019 to ten years from today.
		startDate.set(2019, 0, 1);
		endDate.add(Calendar.YEAR, 10);

		timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this,
				new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// The pick is compared with the current instant. Any date whose value
						// falls before now is refused with a toast, and the text and weddingDate
						// keep their old values.
						Date now = new Date(System.currentTimeMillis());
						if (date.getTime() < now.getTime()) {
							ToastUtil.show(getContext(), "结婚日不能小于当前日期");
							return;
						}
						marryTimeText.setText(DateUtils.formatDate(date, DateUtils.dayFormat));
						// The date is formatted to day text and parsed back with yyyy-MM-dd. On a
						// ParseException weddingDate keeps its previous value, while the text
						// already shows the new day.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							weddingDate = formatter.parse(DateUtils
									.formatDate(date, DateUtils.dayFormat));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setTitleText("")
				.setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
					@Override
					public void customLayout(View v) {
						Button btnSubmit = v.findViewById(R.id.btnSubmit);
						btnSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.a95949d));
						Button btnCancel = v.findViewById(R.id.btnCancel);
						btnSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePicker.returnData();
								timePicker.dismiss();
							}
						});
						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePicker.dismiss();
							}
						});
					}
				})
				.isCyclic(false)
				.setDate(selectDate)
				.setRangDate(startDate, endDate)
				.setContentTextSize(
						ScreenUtil.px2sp(
								getActivity(),
								getResources().getDimension(R.dimen.dp_18)))
				.setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true)
				.setDividerColor(ContextCompat.getColor(this, R.color.eeeeee)).build();
		TextView tvTitle = timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle);
		tvTitle.setText("");
	}

	/**
	 * Copies a loaded proposal into the form. goodsId and previewUrl are replaced by the server's
	 * values, so later submits send data.id as template_id. hotelId and hotelMeta are not touched
	 * here, so an edit sends them at their defaults unless a place is picked again.
	 */
	private void fillDetail(ProposalDetailData data) {
		goodsId = data.id;
		previewUrl = data.preview_url;
		groomNameEdit.setText(data.groom_name);
		if (!TextUtils.isEmpty(data.groom_name)) {
			groomNameEdit.setSelection(data.groom_name.length());
		}
		brideNameEdit.setText(data.bride_name);
		marryTimeText.setText(data.wedding_time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails, weddingDate is left unchanged while marryTimeText still shows the
			// server's string.
			weddingDate = formatter.parse(data.wedding_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		hotelNameText.setText(data.wedding_address);
		hotelAddressEdit.setText(data.address_detail);
		hallNameEdit.setText(data.feast_address);
		mTopBarCenterTitle.setText(data.template_title);
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
	}

	/**
	 * 提交提案
	 */
	private void submitProposal() {
		// A null result means a validation toast has already been shown, so no loading dialog
		// appears and nothing is sent.
		final HLRequestParamsEntity p = buildRequestParams();
		if (p == null) {
			return;
		}
		showTranLoadingDialog();
		int actionGroup;
		// Create uses method code 2002 and edit uses 2004. Both go to invitationProposalUrl, and
		// both replies come back under requestTag.
		if (action == ACTION_CREATE) {
			actionGroup = 2002;
		} else {
			actionGroup = 2004;
		}
		RequestConfig config = new RequestConfig()
				.setCallback(this).setMethod(actionGroup)
				.setPath(AppConfig.invitationProposalUrl)
				.setName(requestTag)
				.setResponseClass(MakeProposalBean.class).setParams(p);
		HaloHttpRequests.sendProposalRequest(getContext(), config);
	}

	/**
	 * 加载详情
	 */
	private void loadProposalDetail() {
		// The URL is built from goodsId and "show". At this point goodsId is still the intent's
		// goods_id, because fillDetail replaces it only after this reply arrives.
		final HLRequestParamsEntity p = new HLRequestParamsEntity()
				.addUrlPart("id", goodsId).addUrlPart("show").build();
		showTranLoadingDialog();
		RequestConfig config = new RequestConfig()
				.setCallback(this).setMethod(2001)
				.setPath(AppConfig.invitationProposalUrl).setName(TAG_PROPOSAL_DETAIL)
				.setResponseClass(ProposalDetailBean.class).setParams(p);
		HaloHttpRequests.sendProposalRequest(getContext(), config);
	}

	/**
	 * Checks the fields in the order groom, bride, date and goodsId, and the first empty one shows
	 * a toast and returns null. For example, with a groom name filled but the bride name empty,
	 * only the bride toast appears and the date is never checked.
	 */
	private HLRequestParamsEntity buildRequestParams() {
		if (TextUtils.isEmpty(groomNameEdit.getText().toString())) {
			ToastUtil.show(PelteBexApplication.getInstance(), "请输入新郎姓名");
			return null;
		}
		if (TextUtils.isEmpty(brideNameEdit.getText().toString())) {
			ToastUtil.show(PelteBexApplication.getInstance(), "请输入新娘姓名");
			return null;
		}
		if (TextUtils.isEmpty(marryTimeText.getText().toString())) {
			ToastUtil.show(PelteBexApplication.getInstance(), "请选择结婚日期");
			return null;
		}
		if (TextUtils.isEmpty(goodsId)) {
			ToastUtil.show(PelteBexApplication.getInstance(), "goods_id不能为空");
			return null;
		}
		// A day parsed with yyyy-MM-dd carries midnight, so this produces that day followed by
		// 00:00:00.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(weddingDate);
		
		HLRequestParamsEntity p = new HLRequestParamsEntity();
		// hotel_id and hotel_meta are always sent, even before any hotel is picked. The three
		// address fields below are sent only when they are non-empty.
		p.add("groom_name", groomNameEdit.getText().toString())
				.add("bride_name", brideNameEdit.getText().toString())
				.add("wedding_time", time)
				.add("template_id", goodsId)
				.add("hotel_id", hotelId)
				.add("hotel_meta", GsonUtil.toJson(hotelMeta));
		if (!TextUtils.isEmpty(hotelAddressEdit.getText().toString())) {
			p.add("address_detail", hotelAddressEdit.getText().toString());
		}
		if (!TextUtils.isEmpty(hotelNameText.getText().toString())) {
			p.add("wedding_address", hotelNameText.getText().toString());
		}
		if (!TextUtils.isEmpty(hallNameEdit.getText().toString())) {
			p.add("feast_address", hallNameEdit.getText().toString());
		}
		// Edit mode targets the saved proposal through myProposalItem.id in the URL, not through
		// goodsId.
		if (action == ACTION_EDIT) {
			p.addUrlPart("id", myProposalItem.id);
		}
		return p.build();
	}

	/**
	 * Each branch hides the loading dialog first. An iRet other than "1" shows the server's info
	 * text and keeps the form open.
	 */
	@Override
	public void onRequestSuccess(String tag, int code,
								 String message, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(tag, code, message, baseHaloBean);
		switch (tag) {
			case requestTag:
				hideTranLoadingDialog();
				// On success the result is reported to ShareReporter and its preview opens with
				// the returned data. Then a LoginEvent is posted and this screen finishes.
				if ("1".equals(baseHaloBean.iRet)) {
					makeProposalResult = (MakeProposalBean) baseHaloBean;
					ShareReporter.share(this, "makeProposal",
							makeProposalResult.data.id,
							makeProposalResult.data.title);
					ProposalPreviewActivity.start(this, makeProposalResult.data.preview_url,
							"策划师说[好的提案要横着走]", makeProposalResult.data, previewType);
					EventBus.getDefault().post(new LoginEvent());
					finish();
				} else {
					ToastUtil.show(PelteBexApplication.getInstance(),
							baseHaloBean.info);
				}
				break;
			case TAG_PROPOSAL_DETAIL:
				hideTranLoadingDialog();
				if ("1".equals(baseHaloBean.iRet)) {
					proposalDetail = (ProposalDetailBean) baseHaloBean;
					if (proposalDetail == null) {
						return;
					}
					fillDetail(proposalDetail.data);
				} else {
					ToastUtil.show(PelteBexApplication.getInstance(),
							baseHaloBean.info);
				}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A hotel result is expected as request code 1 with result code 2 and a "hotel" extra. A
		// hall result is expected as request code 2 with result code 1 and a "hall" extra.
		if (requestCode == 1 && resultCode == 2) {
			selectedHotel = (HotelListItem) data
					.getSerializableExtra("hotel");
			onHotelChosen();
		} else if (requestCode == 2 && resultCode == 1) {
			selectedHall = (HallListItem) data.getSerializableExtra("hall");
			refreshHallText();
		}
	}

	/**
	 * Picking a hotel first clears any selected hall and its text. It then shows the hotel's name
	 * and fills the address box with the hotel's address, or empties the box when the address is
	 * null or empty.
	 */
	public void onHotelChosen() {
		selectedHall = null;
		refreshHallText();
		hotelChooseText.setText(selectedHotel.name);
		if (!TextUtils.isEmpty(selectedHotel.address)) {
			String address = selectedHotel.address;
			hotelAddressEdit.setText(address);
			if (address != null) {
				hotelAddressEdit.setSelection(address.length());
			}
		} else {
			hotelAddressEdit.setText("");
		}
	}

	public void refreshHallText() {
		hallChooseText.setText(selectedHall == null ? "" : selectedHall.name);
	}

	/**
	 * Runs on the main thread, and the shown name is replaced on every event. An empty hotelId, as
	 * sent for a typed free-text place, keeps hotelId and hotelMeta from the earlier pick.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlaceChosen(PlaceChosenEvent event) {
		hotelNameText.setText(event.hotelName);
		if(!TextUtils.isEmpty(event.hotelId)){
			hotelId = event.hotelId;
			List<HallItem> halls = event.halls;
			List<HotelMetaUploadData.HallCover> covers = new ArrayList<>();
			// For six halls, indexes 0 to 3 pass the check and four covers are built. For two
			// halls, both covers are kept.
			int len = halls.size();
			// only the covers of the first four halls are uploaded
			for (int i = 0; i < len; i++) {
				if (i <= 3) {
					HotelMetaUploadData.HallCover cover = new HotelMetaUploadData.HallCover();
					cover.path = halls.get(i).cover;
					covers.add(cover);
				}
			}
			// Each field of hotelMeta is overwritten, so the new hotel's hall covers replace the
			// previous list.
			hotelMeta.hotel_cover = event.hotelCover;
			hotelMeta.has_pano = event.hasPano;
			hotelMeta.has_pano_new = event.hasPanoNew;
			hotelMeta.hotel_hall_covers = covers;	
		}
		
	}
}
