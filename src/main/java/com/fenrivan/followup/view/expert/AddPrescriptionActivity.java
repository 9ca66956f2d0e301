/*
 * Builds a doctor's prescription in one of two tabs, one for Western drugs and one for Chinese
 * herbal drugs, and submits both through ZzkService. Each tab keeps a list of CommonMedicine rows
 * in a RecyclerView, and that list always ends with one blank placeholder row. Typing a drug name
 * in any row queries the service and shows a floating search list; picking a result fills that row
 * and appends a new placeholder when the last row was used. Dictionary lists for usage, frequency
 * and unit are loaded at creation and feed the option dialogs. An edit mode shows delete buttons,
 * a history screen can merge an earlier prescription into the current tab, and sending validates
 * every real row before posting the combined payload.
 */
package com.fenrivan.followup.view.expert;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.CommonMedicine;
import com.fenrivan.followup.entity.Prescription;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.SoftKeyBoardListener;
import com.fenrivan.followup.util.StringUtils;
import com.fenrivan.followup.util.TextViewUtils;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 添加处方
 */
public class AddPrescriptionActivity extends LoginDoctorFilterActivity implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.rab_west)
    RadioButton rabWest;
    @BindView(R.id.rab_middle)
    RadioButton rabMiddle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.rab_type)
    RadioGroup ragType;
    @BindView(R.id.rcy_west)
    RecyclerView rcyWest;
    @BindView(R.id.rcy_east)
    RecyclerView rcyEast;
    @BindView(R.id.ll_west_title)
    LinearLayout llWestTitle;
    @BindView(R.id.ll_east_title)
    LinearLayout llEastTitle;
    @BindView(R.id.ll_east_param)
    LinearLayout llEastParam;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.tv_right_image)
    TextView tvRightImage;
    @BindView(R.id.iv_history_prescription)
    ImageView ivHistoryPrescription;

    @BindView(R.id.et_treatment)
    EditText etTreatment;
    @BindView(R.id.et_drugUsage)
    TextView etDrugUsage;
    @BindView(R.id.et_frequency)
    TextView etFrequency;
    @BindView(R.id.scrll_bottom)
    ScrollView scrllBottom;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Height given to the search popup. It stays 0 until the keyboard listener first fires. After
     * that it is the space left above the keyboard, or three quarters of the screen once the
     * keyboard hides.
     */
    private int popHeiht;
    //变化的点击事件,初始状态为0(西药处方),则中药为1
    private int posFlag = 0;
    /**
     * Edit mode switch: 0 is normal entry, 1 shows delete buttons on every row and turns the send
     * button into "finish". Only editChange and the history click write it.
     */
    private int deletFlag = 0;
    /**
     * Index of the row whose name field last started a search. The search popup's item click
     * writes the chosen drug into this row of the current tab's list.
     */
    private int selectPos = -1;

    private RecyclerView rcySearch;
    private WestAdapter westAdapter;
    private EastAdapter eastAdapter;
    private SearchAdapter sdAdapter;
    private PopupWindow searchPopupWindow;//搜索浮动框
    /**
     * Results of the latest drug search. getListPrescriptionDrugs replaces this reference, so item
     * clicks in the popup index into the newest result list.
     */
    private List<CommonMedicine> commonMedicineList;
    /**
     * Western rows. The last element is always an empty placeholder, so size 1 means no drug has
     * been added and loops stop at size() - 1.
     */
    private List<CommonMedicine> westernMedicineList;
    /**
     * Chinese herbal rows. The same trailing-placeholder rule as the Western list applies.
     */
    private List<CommonMedicine> eastMedicineList;
    /**
     * Dictionary values loaded by listDataDictionary: units for type "3", frequencies for "2" and
     * usages for "1". They start empty, so row dialogs stay closed until the service answers.
     */
    private List<String> unitList = new ArrayList<>();
    private List<String> frequencyList = new ArrayList<>();
    private List<String> usgageList = new ArrayList<>();
    //发送服务
    private Map<String, Object> pushMapData;


    /**
     * Setup order matters here. Views must be bound before setTittle and initRcy use them. The
     * search popup must exist before any adapter binds a row, because the name watchers and
     * setTitleFlag call it. The three dictionary requests run independently and fill their lists
     * whenever each answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_prescription_add);
        ButterKnife.bind(this);
        setTittle();
        ragType.setOnCheckedChangeListener(this);
        initRcy();
        initSearchPopupWindow();
        setKeyBordLister();
        listDataDictionary("1");
        listDataDictionary("2");
        listDataDictionary("3");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rab_west:
                setTitleFlag(0);
                break;
            case R.id.rab_middle:
                setTitleFlag(1);
                break;
            default:
                break;
        }
    }

    /**
     * Switches visible tab only when the target differs from posFlag, so rechecking the current
     * tab does nothing. It dismisses the search popup and hides the keyboard so neither stays
     * pinned to the hidden tab. Then it swaps the title row, the list, and the herbal-only
     * parameter block with its background color.
     */
    private void setTitleFlag(int pos) {
        switch (pos) {
            case 0:
                if (posFlag == 1) {
                    llBg.setBackgroundColor(getResources().getColor(R.color.white));
                    llEastParam.setVisibility(View.GONE);
                    searchPopupWindow.dismiss();
                    KeyboardUtils.hideSoftInput(this);
                    llWestTitle.setVisibility(View.VISIBLE);
                    llEastTitle.setVisibility(View.GONE);
                    rcyWest.setVisibility(View.VISIBLE);
                    rcyEast.setVisibility(View.GONE);
                    posFlag = 0;
                }
                break;
            case 1:
                //表示当前的title是西药处方的图片
                if (posFlag == 0) {
                    llBg.setBackgroundColor(getResources().getColor(R.color.prescription_line));
                    llEastParam.setVisibility(View.VISIBLE);
                    searchPopupWindow.dismiss();
                    KeyboardUtils.hideSoftInput(this);
                    llWestTitle.setVisibility(View.GONE);
                    llEastTitle.setVisibility(View.VISIBLE);
                    rcyWest.setVisibility(View.GONE);
                    rcyEast.setVisibility(View.VISIBLE);
                    posFlag = 1;
                }
                break;
        }
    }

    /**
     * 设置头部
     */
    private void setTittle() {
        // Disabling nested scrolling on the herbal list lets the surrounding scroll view drive
        // scrolling when the list sits inside it.
        rcyEast.setNestedScrollingEnabled(false);
        setTitle("处方");
        tvRightImage.setVisibility(View.VISIBLE);
        tvRightImage.setText("编辑");
        // The history button sends the current tab's drug names to HistoryPrescriptionActivity.
        // This lets that screen know what is already present, and its result comes back to
        // onActivityResult under request code 200.
        ivHistoryPrescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = null;
                ArrayList<String> medicineNames = new ArrayList<>();
                // If edit mode is on, it is first switched off the same way editChange does. Flags
                // are reset and the adapters are rebuilt, so rows are no longer in delete mode
                // when the merged prescription arrives.
                if (deletFlag == 1) {
                    tvRightImage.setText("编辑");
                    tvSend.setText("发送");
                    for (CommonMedicine westernMedicine : westernMedicineList) {
                        westernMedicine.setFlag("0");
                    }
                    for (CommonMedicine commonMedicine : eastMedicineList) {
                        commonMedicine.setFlag("0");
                    }
                    deletFlag = 0;
                    westAdapter = new WestAdapter(westernMedicineList);
                    rcyWest.setAdapter(westAdapter);
                    eastAdapter = new EastAdapter(eastMedicineList);
                    rcyEast.setAdapter(eastAdapter);

                }
                // Type "1" is Western and "2" is Chinese, matching the type codes used for drug
                // search. Names exclude the placeholder. For example, a Western list [A, B, blank]
                // of size 3 iterates i = 0 and 1 and sends A and B. A list holding only the
                // placeholder sends an empty list.
                if (posFlag == 0) {
                    //表示当前的title是西药处方的图片
                    type = "1";
                    if (westernMedicineList.size() > 1) {
                        for (int i = 0; i < westernMedicineList.size() - 1; i++) {
                            medicineNames.add(westernMedicineList.get(i).getName());
                        }
                    }

                } else if (posFlag == 1) {
                    //表示当前的title是中药处方的图片
                    type = "2";
                    if (eastMedicineList.size() > 1) {
                        for (int i = 0; i < eastMedicineList.size() - 1; i++) {
                            medicineNames.add(eastMedicineList.get(i).getName());
                        }
                    }
                }
                startActivityForResult(new Intent(AddPrescriptionActivity.this, HistoryPrescriptionActivity.class)
                        .putExtra("type", type)
                        .putStringArrayListExtra("medicineNames", medicineNames), 200);

            }
        });
        // The right title button toggles edit mode; see editChange.
        tvRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editChange();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode the send button reads "finish" and only leaves edit mode without
                // posting anything.
                if (deletFlag == 1) {
                    editChange();
                } else {

                    pushMapData = new HashMap<>();
                    Map<String, Object> cnMedicineMap = new HashMap<>();

                    // Both lists holding only their placeholder means no drug was entered on
                    // either tab.
                    if (westernMedicineList.size() == 1 && eastMedicineList.size() == 1) {
                        showToast("处方内容不能为空");
                        return;
                    }
                    //先判断西药处方的输入是否完全
                    if (westernMedicineList.size() > 1) {
                        for (int i = 0; i < westernMedicineList.size() - 1; i++) {
                            CommonMedicine commonMedicine = westernMedicineList.get(i);
                            if (StringUtils.isNull(commonMedicine.getRecommendedDosage())) {
                                showToast(commonMedicine.getName() + "的用量不能为空！");
                                return;
                            }
                            if (StringUtils.isNull(commonMedicine.getFrequency())) {
                                showToast(commonMedicine.getName() + "的频次不能为空！");
                                return;
                            }
                            if (StringUtils.isNull(commonMedicine.getDrugUsage())) {
                                showToast(commonMedicine.getName() + "的用法不能为空！");
                                return;
                            }
                            if (StringUtils.isNull(commonMedicine.getTreatment())) {
                                showToast(commonMedicine.getName() + "的疗程不能为空！");
                                return;
                            }
                        }
                        // The list is copied and its last element removed, so the placeholder is
                        // not sent. The on-screen list keeps its placeholder.
                        List<CommonMedicine> westerns = new ArrayList<>();
                        westerns.addAll(westernMedicineList);
                        westerns.remove(westerns.size() - 1);
                        pushMapData.put("westernMedicines", westerns);
                    } else {
                        pushMapData.put("westernMedicines", new ArrayList<>());
                    }
                    // Herbal rows need a quantity and a unit. After that, the shared dose count,
                    // usage and frequency fields are checked. A field still showing its prompt
                    // text counts as empty.
                    if (eastMedicineList.size() > 1) {
                        for (int i = 0; i < eastMedicineList.size() - 1; i++) {
                            CommonMedicine commonMedicine = eastMedicineList.get(i);
                            if (StringUtils.isNull(commonMedicine.getRecommendedDosage())) {
                                showToast(commonMedicine.getName() + "的数量不能为空！");
                                return;
                            }
                            if (StringUtils.isNull(commonMedicine.getMinDosageUnit())) {
                                showToast(commonMedicine.getName() + "的单位不能为空！");
                                return;
                            }
                        }
                        List<CommonMedicine> easts = new ArrayList<>();
                        easts.addAll(eastMedicineList);
                        easts.remove(easts.size() - 1);
                        cnMedicineMap.put("items", easts);
                        if (StringUtils.isNull(etTreatment.getText().toString()) || etTreatment.getText().toString().equals("请选择付数")) {
                            showToast("中药处方的付数不能为空！");
                            return;
                        }
                        if (StringUtils.isNull(etDrugUsage.getText().toString()) || etDrugUsage.getText().toString().equals("请选择用法")) {
                            showToast("中药处方的用法不能为空！");
                            return;
                        }
                        if (StringUtils.isNull(etFrequency.getText().toString()) || etFrequency.getText().toString().equals("请选择频次")) {
                            showToast("中药处方的频次不能为空！");
                            return;
                        }
                        cnMedicineMap.put("treatment", etTreatment.getText().toString());
                        cnMedicineMap.put("drugUsage", etDrugUsage.getText().toString());
                        cnMedicineMap.put("frequency", etFrequency.getText().toString());
                        // The herbal section is sent as a map with items, treatment, drugUsage and
                        // frequency. With no herbal rows, an empty JSONObject is sent instead.
                        pushMapData.put("cnMedicines", cnMedicineMap);
                    } else {
                        pushMapData.put("cnMedicines", new JSONObject());
                    }
                    // The logged-in doctor's id is added last, and the request only goes out after
                    // every check has passed.
                    pushMapData.put("docId", getCurrDoctorICare().doctor_id);
                    savePrescription();
                }

            }
        });
    }


    /**
     * 编辑状态的改变
     */
    private void editChange() {
        //表示进行编辑删除操作,此时当前状态为可编辑状态
        if (deletFlag == 0) {
            // Edit mode is refused when the visible tab has only its placeholder. The other tab's
            // contents are not considered.
            if (posFlag == 0 && westernMedicineList.size() == 1) {
                showToast("暂无可编辑的西药处方");
                return;
            }
            if (posFlag == 1 && eastMedicineList.size() == 1) {
                showToast("暂无可编辑的中药处方");
                return;
            }
            // Making the parent focusable lets it take focus from the row's edit fields before the
            // keyboard is hidden.
            llParent.setFocusable(true);
            llParent.setFocusableInTouchMode(true);
            KeyboardUtils.hideSoftInput(this);
            tvRightImage.setText("取消");
            tvSend.setText("完成");
            // Flags on both lists are changed, not only the visible one. Rows with flag "1" show
            // the delete icon and a blocking overlay when bound.
            for (CommonMedicine westernMedicine : westernMedicineList) {
                westernMedicine.setFlag("1");
            }
            for (CommonMedicine commonMedicine : eastMedicineList) {
                commonMedicine.setFlag("1");
            }
            deletFlag = 1;
        } else {
            tvRightImage.setText("编辑");
            tvSend.setText("发送");
            for (CommonMedicine westernMedicine : westernMedicineList) {
                westernMedicine.setFlag("0");
            }
            for (CommonMedicine commonMedicine : eastMedicineList) {
                commonMedicine.setFlag("0");
            }
            deletFlag = 0;
        }
        // New adapters are built instead of calling notify. Every row rebinds with its new flag,
        // and each new adapter starts with isFirst true, so setting the row texts during binding
        // does not start a search.
        westAdapter = new WestAdapter(westernMedicineList);
        rcyWest.setAdapter(westAdapter);
        eastAdapter = new EastAdapter(eastMedicineList);
        rcyEast.setAdapter(eastAdapter);
    }

    /**
     * 初始化RcyView
     */
    private void initRcy() {


        // Each list starts with one blank CommonMedicine. This gives the user an empty row to type
        // a drug name into and sets up the placeholder rule used everywhere else.
        westernMedicineList = new ArrayList<>();

        CommonMedicine westernMedicine = new CommonMedicine();
        westernMedicineList.add(westernMedicine);

        westAdapter = new WestAdapter(westernMedicineList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyWest.setLayoutManager(linearLayoutManager);
        rcyWest.setAdapter(westAdapter);


        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyEast.setLayoutManager(linearLayoutManager);

        eastMedicineList = new ArrayList<>();
        CommonMedicine commonMedicine = new CommonMedicine();
        eastMedicineList.add(commonMedicine);

        eastAdapter = new EastAdapter(eastMedicineList);
        rcyEast.setAdapter(eastAdapter);
    }

    /**
     * The popup is built once and reused by both tabs. Its list shows commonMedicineList, and
     * clicking an entry writes that drug into the row at selectPos.
     */
    private void initSearchPopupWindow() {
        View popView = getLayoutInflater().inflate(R.layout.popupwindow_search_description, null, false);
        rcySearch = popView.findViewById(R.id.recyclerView);
        rcySearch.setLayoutManager(new LinearLayoutManager(this));
        commonMedicineList = new ArrayList<>();
        sdAdapter = new SearchAdapter(commonMedicineList);
        sdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A pick is refused if its name equals any real row in the Western list. That
                // includes the row at selectPos itself, so picking the same drug again for the
                // same row is also refused.
                if (posFlag == 0) {
                    if (westernMedicineList.size() > 1) {
                        for (int i = 0; i < westernMedicineList.size() - 1; i++) {
                            CommonMedicine commonMedicine = commonMedicineList.get(position);
                            if (commonMedicine.getName().equals(westernMedicineList.get(i).getName())) {
                                showToast("该西药已添加,不能重复添加！");
                                return;
                            }
                        }
                    }
                    // When the edited row was the placeholder, the pick fills it and a new blank
                    // row is appended. Editing a row that was already filled just replaces that
                    // entry. For example, with [A, blank] and selectPos 1, the list becomes [A,
                    // pick, blank].
                    if (selectPos == westernMedicineList.size() - 1) {
                        westernMedicineList.set(selectPos, commonMedicineList.get(position));
                        westernMedicineList.add(new CommonMedicine());
                    } else {
                        westernMedicineList.set(selectPos, commonMedicineList.get(position));
                    }
                    westAdapter.setNewData(westernMedicineList);
                    // Clearing the results empties the popup list, so an old search is not shown
                    // the next time it opens.
                    commonMedicineList.clear();
                    sdAdapter.notifyDataSetChanged();
                    searchPopupWindow.dismiss();
                } else if (posFlag == 1) {
                    // Same flow as the Western branch, applied to the herbal list.
                    if (eastMedicineList.size() > 1) {
                        for (int i = 0; i < eastMedicineList.size() - 1; i++) {
                            CommonMedicine commonMedicine = commonMedicineList.get(position);
                            if (commonMedicine.getName().equals(eastMedicineList.get(i).getName())) {
                                showToast("该中药已添加,不能重复添加！");
                                return;
                            }
                        }
                    }
                    if (selectPos == eastMedicineList.size() - 1) {
                        eastMedicineList.set(selectPos, commonMedicineList.get(position));
                        eastMedicineList.add(new CommonMedicine());
                    } else {
                        eastMedicineList.set(selectPos, commonMedicineList.get(position));
                    }
                    eastAdapter.setNewData(eastMedicineList);
                    searchPopupWindow.dismiss();
                    commonMedicineList.clear();
                    sdAdapter.notifyDataSetChanged();
                }
                // Runs after either branch but is skipped when a duplicate toast returns early.
                KeyboardUtils.hideSoftInput(AddPrescriptionActivity.this);
            }
        });
        rcySearch.setAdapter(sdAdapter);
        searchPopupWindow = new PopupWindow(popView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches dismiss the popup when
        // outside-touchable is on. This is standard PopupWindow behavior.
        searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        searchPopupWindow.setOutsideTouchable(true);

        // The popup is not focusable, so the row's EditText keeps focus and the keyboard while the
        // results are shown.
        searchPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        searchPopupWindow.setFocusable(false);//设置为false时,pop不会挡住软键盘
    }

    /**
     * 根据关键字获取获取西药/中药数据
     *
     * @param keyWords 数据关键字
     * @param type     药物类型,西药=1，中药=2
     */
    private void getListPrescriptionDrugs(String keyWords, String type) {
        // A successful reply replaces both the list reference used by item clicks and the adapter
        // data, so the two stay the same object. Errors are ignored, and the previous results stay
        // on screen.
        ZzkService.getInstance().getListPrescriptionDrugs(keyWords, type).subscribe(new Action1<List<CommonMedicine>>() {
            @Override
            public void call(List<CommonMedicine> commonMedicines1) {
                commonMedicineList = commonMedicines1;
                sdAdapter.setNewData(commonMedicines1);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Binds Western rows. Every input writes back into westernMedicineList at the row's current
     * layout position. Bound values therefore come from the list, and edits return to the list
     * that the send button reads.
     */
    class WestAdapter extends BaseQuickAdapter<CommonMedicine, BaseViewHolder> {
        public WestAdapter(List<CommonMedicine> westernMedicineList) {
            super(R.layout.item_prescription_west, westernMedicineList);
        }

        /**
         * This stays true until the last row binds outside edit mode. While true, name changes
         * made during binding do not start a search or reset text on focus loss.
         */
        private boolean isFirst = true;

        @Override
        protected void convert(final BaseViewHolder helper, final CommonMedicine item) {
            LinearLayout llContainer = helper.getView(R.id.ll_container);
            // A null or "0" flag means normal mode: the delete icon and overlay are hidden. Any
            // other flag shows them.
            if (item.getFlag() == null || "0".equals(item.getFlag())) {
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                helper.getView(R.id.tv_block).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_block).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
            helper.getView(R.id.tv_index).requestFocus();
            final EditText consumption = helper.getView(R.id.tv_consumption);
            consumption.setText(item.getRecommendedDosage());
            consumption.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    westernMedicineList.get(helper.getLayoutPosition()).setRecommendedDosage(consumption.getText().toString());
                }
            });
            LinearLayout llFrequency = helper.getView(R.id.ll_frequency);
            final TextView frequency = helper.getView(R.id.tv_frequency);
            frequency.setText(item.getFrequency());
            TextViewUtils.setTextViewScroll(frequency);
            llFrequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frequencyList.size() > 0)
                        setDialogNew(frequency, "频次", frequencyList);
                }
            });
            frequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (frequencyList.size() > 0)
                        setDialogNew(frequency, "频次", frequencyList);
                }
            });

            frequency.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    westernMedicineList.get(helper.getLayoutPosition()).setFrequency(frequency.getText().toString());
                }
            });
            LinearLayout llUsage = helper.getView(R.id.ll_usage);
            final TextView usage = helper.getView(R.id.tv_usage);

            // When the row has no chosen usage yet, it shows the drug's default usage and stores
            // that into drugUsage. This way a drug picked from search passes the usage check
            // without further input.
            if (StringUtils.isNull(item.getDrugUsage())) {
                usage.setText(item.getUsage());
                westernMedicineList.get(helper.getLayoutPosition()).setDrugUsage(item.getUsage());
            } else {
                usage.setText(item.getDrugUsage());
            }
            TextViewUtils.setTextViewScroll(usage);
            llUsage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The usage dialog opens only when the usage dictionary has more than one
                    // entry. The frequency dialog opens with one or more entries.
                    if (usgageList.size() > 1)
                        setDialogNew(usage, "用法", usgageList);
                }
            });
            usage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (usgageList.size() > 1)
                        setDialogNew(usage, "用法", usgageList);
                }
            });
            usage.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    westernMedicineList.get(helper.getLayoutPosition()).setDrugUsage(usage.getText().toString());
                }
            });
            final EditText treatment = helper.getView(R.id.tv_course);
            treatment.setText(item.getTreatment());
            treatment.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    westernMedicineList.get(helper.getLayoutPosition()).setTreatment(treatment.getText().toString());
                }
            });
            // The last row is the placeholder and cannot be removed. Any other row is removed by
            // its layout position, and the whole list is rebound so the numbering updates.
            helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getLayoutPosition() != westernMedicineList.size() - 1) {
                        westernMedicineList.remove(helper.getLayoutPosition());
                        notifyDataSetChanged();
                    } else
                        showToast("此数据不能删除");
                }
            });
            final EditText editText = helper.getView(R.id.et_name);
            // The name watcher from the previous binding is removed through the view tag before
            // setText. Otherwise a recycled view would search for the new row's name and keep an
            // old watcher pointing at the wrong item.
            if (editText.getTag() != null && (TextWatcher) editText.getTag() != null) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }

            editText.setText(item.getName());
            TextWatcher textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    // A name search starts only after the first binding pass and only in normal
                    // mode. The popup is anchored at half the screen width and just below the
                    // Western title row. It is half the screen wide and popHeiht tall, and it is
                    // only placed when not already showing.
                    if (!isFirst && (item.getFlag() == null || "0".equals(item.getFlag()))) {
                        selectPos = helper.getLayoutPosition();
                        getListPrescriptionDrugs(editText.getText().toString(), "1");
                        if (!searchPopupWindow.isShowing()) {
                            int[] location = new int[2];
                            llWestTitle.getLocationOnScreen(location);
                            searchPopupWindow.setWidth(getScreenWidth() * 1 / 2);
                            searchPopupWindow.setHeight(popHeiht);
                            searchPopupWindow.showAtLocation(llParent, Gravity.START | Gravity.TOP, getScreenWidth() * 1 / 2, location[1] + llWestTitle.getMeasuredHeight());

                        }
                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
            // On focus loss, the field reverts to the drug's stored name. Free text that was never
            // picked from the results is discarded. The watcher is detached during setText so the
            // reset does not start a new search.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus && !isFirst) {
                        editText.removeTextChangedListener(textWatcher);
                        editText.setText(item.getName());
                        editText.addTextChangedListener(textWatcher);
                    }
                }
            });
            // Binding the last row in normal mode ends the first pass: focus moves to its
            // container and searches are enabled from then on.
            if (helper.getLayoutPosition() == westernMedicineList.size() - 1 && (item.getFlag() == null || "0".equals(item.getFlag()))) {
                llContainer.requestFocus();
                isFirst = false;
            }
        }
    }


    /**
     * Binds herbal rows the same way as WestAdapter, but each row only has quantity, unit and
     * name, with writes going to eastMedicineList.
     */
    class EastAdapter extends BaseQuickAdapter<CommonMedicine, BaseViewHolder> {
        public EastAdapter(List<CommonMedicine> eastMedicineList) {
            super(R.layout.item_prescription_east, eastMedicineList);
        }

        private boolean isFirst = true;

        @Override
        protected void convert(final BaseViewHolder helper, final CommonMedicine item) {
            LinearLayout llContainer = helper.getView(R.id.ll_container);
            if (item.getFlag() == null || "0".equals(item.getFlag())) {
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                helper.getView(R.id.tv_block).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_block).setVisibility(View.VISIBLE);
            }
            helper.setText(R.id.tv_index, String.valueOf(helper.getLayoutPosition() + 1));
            final EditText consumption = helper.getView(R.id.tv_count);
            consumption.setText(item.getRecommendedDosage());
            consumption.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    eastMedicineList.get(helper.getLayoutPosition()).setRecommendedDosage(consumption.getText().toString());
                }
            });
            LinearLayout llType = helper.getView(R.id.ll_type);
            final TextView minDosageUnit = helper.getView(R.id.tv_type);
            minDosageUnit.setText(item.getMinDosageUnit());
            llType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unitList.size() > 0)
                        setDialogNew(minDosageUnit, "单位", unitList);

                }
            });
            minDosageUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unitList.size() > 0)
                        setDialogNew(minDosageUnit, "单位", unitList);
                }
            });

            TextViewUtils.setTextViewScroll(minDosageUnit);
            minDosageUnit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    eastMedicineList.get(helper.getLayoutPosition()).setMinDosageUnit(minDosageUnit.getText().toString());
                }
            });

            helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (helper.getLayoutPosition() != eastMedicineList.size() - 1) {
                        eastMedicineList.remove(helper.getLayoutPosition());
                        notifyDataSetChanged();
                    } else
                        showToast("此数据不能删除");
                }
            });
            final EditText editText = helper.getView(R.id.et_name);
            if (editText.getTag() != null && (TextWatcher) editText.getTag() != null) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.setText(item.getName());
            TextWatcher textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged() {
                    // Unlike the Western watcher, this one does not check the row's flag. Once
                    // isFirst is false, any name change starts a herbal search anchored under the
                    // herbal title row.
                    if (!isFirst) {
                        selectPos = helper.getLayoutPosition();
                        getListPrescriptionDrugs(editText.getText().toString(), "2");
                        if (!searchPopupWindow.isShowing()) {
                            int[] location = new int[2];
                            llEastTitle.getLocationOnScreen(location);
                            searchPopupWindow.setWidth(getScreenWidth() * 1 / 2);
                            searchPopupWindow.setHeight(popHeiht);
                            searchPopupWindow.showAtLocation(llParent, Gravity.START | Gravity.TOP, getScreenWidth() * 1 / 2, location[1] + llEastTitle.getMeasuredHeight());
                        }
                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            editText.setTag(textWatcher);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus && !isFirst) {
                        editText.removeTextChangedListener(textWatcher);
                        editText.setText(item.getName());
                        editText.addTextChangedListener(textWatcher);
                    }
                }
            });
            if (helper.getLayoutPosition() == eastMedicineList.size() - 1 && (item.getFlag() == null || "0".equals(item.getFlag()))) {
                isFirst = false;
                llContainer.requestFocus();
            }
        }
    }

    /**
     * Shows only each search result's name.
     */
    class SearchAdapter extends BaseQuickAdapter<CommonMedicine, BaseViewHolder> {

        public SearchAdapter(List<CommonMedicine> commonMedicineList) {
            super(R.layout.item_prescription_common, commonMedicineList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommonMedicine item) {
            helper.setText(R.id.tv_name, item.getName());

        }
    }

    /**
     * 设置键盘显示监听
     */
    private void setKeyBordLister() {
        // While the keyboard is up, the send and history buttons are hidden. The popup height
        // becomes the screen height minus the keyboard height minus a fixed dp_118 allowance. On
        // hide, the buttons and a three-quarter-screen popup height come back after a 100 ms
        // delay.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tvSend.setVisibility(View.GONE);
                ivHistoryPrescription.setVisibility(View.GONE);
                float px = getResources().getDimension(R.dimen.dp_118);
                popHeiht = (int) (getScreenHeight() - height - px);
            }

            @Override
            public void keyBoardHide(int height) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSend.setVisibility(View.VISIBLE);
                        ivHistoryPrescription.setVisibility(View.VISIBLE);
                        popHeiht = getScreenHeight() * 3 / 4;
                    }
                }, 100);

            }
        });

    }

    /**
     * 显示dialog
     *
     * @param editText
     * @param title
     * @param unitList
     */
    private void setDialog(final TextView editText, String title, final List<String> unitList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewUtil.initDialogString(builder, unitList, editText, title);
        final AlertDialog alertDialog = builder.create();
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopupWindow.dismiss();
                KeyboardUtils.hideSoftInput(AddPrescriptionActivity.this);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                int height = (int) getResources().getDimension(R.dimen.dp_400);

                // Lists longer than six entries get a fixed dp_400 window height. Shorter ones
                // wrap their content. The height is set after show because the window attributes
                // are applied to the shown dialog.
                if (unitList.size() > 6) {
                    layoutParams.height = height;
                } else {
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                alertDialog.getWindow().setAttributes(layoutParams);

            }
        });
    }

    /**
     * 显示dialog
     *
     * @param editText
     * @param title
     * @param unitList
     */
    private void setDialogNew(final TextView editText, String title, final List<String> unitList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewUtil.initDialogString(builder, unitList, editText, title);
        final AlertDialog alertDialog = builder.create();
        searchPopupWindow.dismiss();
        KeyboardUtils.hideSoftInput(AddPrescriptionActivity.this);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        int height = (int) getResources().getDimension(R.dimen.dp_400);

        if (unitList.size() > 6) {
            layoutParams.height = height;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        alertDialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * 获取数据字典（dictType=1:用法、2:频次、3:单位）
     *
     * @param type
     */
    private void listDataDictionary(final String type) {
        // Each reply replaces its list by type: "1" usage, "2" frequency, "3" unit. Usage and
        // frequency also attach their dialogs to the herbal fields below the list. On failure,
        // only a log line is written and the list stays empty.
        ZzkService.getInstance().listDataDictionary(type).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> stringList) {
                if (type.equals("1")) {
                    usgageList = stringList;
                    setDialog(etDrugUsage, "用法", stringList);
                } else if (type.equals("2")) {
                    frequencyList = stringList;
                    setDialog(etFrequency, "频次", stringList);
                } else if (type.equals("3")) {
                    unitList = stringList;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e("获取数据字典失败");
            }
        });
    }

    /**
     * 添加完处方发送
     */
    private void savePrescription() {
        // On success, the new prescriptionId is put on this activity's launch intent, returned as
        // RESULT_OK, and the screen closes. On failure, only a log line is written, and the user
        // stays on the filled-in form.
        ZzkService.getInstance().savePrescription(pushMapData).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> stringStringMap) {
                setResult(RESULT_OK, getIntent()
                        .putExtra("prescriptionId", stringStringMap.get("prescriptionId").toString()));
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e("保存处方失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers to the history request (code 200) that ended with RESULT_OK load the
        // selected prescription.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                String selectedPrescriptionId = data.getStringExtra("selectedPrescriptionId");
                getPrescription(selectedPrescriptionId);
            }
        }
    }

    private void getPrescription(String id) {
        ZzkService.getInstance().getPrescription(id).subscribe(new Action1<Prescription>() {
            @Override
            public void call(Prescription prescription) {
                // A loaded prescription is merged only into the tab visible when the reply
                // arrives. The placeholder is removed first so the name comparison only sees real
                // rows. Drugs whose name is already present are skipped, and a new placeholder is
                // appended at the end. For example, [A, blank] merged with [A, C] becomes [A, C,
                // blank].
                if (posFlag == 0 && prescription != null && prescription.getWesternMedicines() != null && prescription.getWesternMedicines().size() > 0) {
                    List<Prescription.WesternMedicinesBean> westernMedicines = prescription.getWesternMedicines();
                    westernMedicineList.remove(westernMedicineList.size() - 1);
                    for (int i = 0; i < westernMedicines.size(); i++) {
                        boolean isSame = false;
                        for (int j = 0; j < westernMedicineList.size(); j++) {
                            if (westernMedicineList.size() > 0 && westernMedicines.get(i).getName().equals(westernMedicineList.get(j).getName())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (!isSame) {
                            CommonMedicine commonMedicine = new CommonMedicine();
                            commonMedicine.setCode(westernMedicines.get(i).getCode());
                            commonMedicine.setName(westernMedicines.get(i).getName());
                            commonMedicine.setRecommendedDosage(westernMedicines.get(i).getRecommendedDosage());
                            commonMedicine.setFrequency(westernMedicines.get(i).getFrequency());
                            // Both usage fields get the historic usage. drugUsage fills the row's
                            // field, and usage matches what search results provide as the default.
                            commonMedicine.setUsage(westernMedicines.get(i).getDrugUsage());
                            commonMedicine.setDrugUsage(westernMedicines.get(i).getDrugUsage());
                            commonMedicine.setTreatment(westernMedicines.get(i).getTreatment());
                            westernMedicineList.add(commonMedicine);
                        }
                    }
                    westernMedicineList.add(new CommonMedicine());
                    westAdapter.notifyDataSetChanged();
                }

                // The herbal merge follows the same steps. It also overwrites the shared dose
                // count, usage and frequency fields with the historic prescription's values.
                // Errors from this request are ignored.
                if (posFlag == 1 && prescription != null && prescription.getCnMedicines() != null && prescription.getCnMedicines().getItems() != null && prescription.getCnMedicines().getItems().size() > 0) {
                    List<Prescription.CnMedicinesBean.ItemsBean> items = prescription.getCnMedicines().getItems();
                    eastMedicineList.remove(eastMedicineList.size() - 1);
                    for (int i = 0; i < items.size(); i++) {
                        boolean isSame = false;
                        for (int j = 0; j < eastMedicineList.size(); j++) {
                            if (eastMedicineList.size() > 0 && items.get(i).getName().equals(eastMedicineList.get(j).getName())) {
                                isSame = true;
                                break;
                            }
                        }
                        if (!isSame) {
                            CommonMedicine commonMedicine = new CommonMedicine();
                            commonMedicine.setCode(items.get(i).getCode());
                            commonMedicine.setName(items.get(i).getName());
                            commonMedicine.setRecommendedDosage(items.get(i).getRecommendedDosage());
                            commonMedicine.setMinDosageUnit(items.get(i).getMinDosageUnit());
                            eastMedicineList.add(commonMedicine);
                        }
                    }
                    eastMedicineList.add(new CommonMedicine());
                    eastAdapter.notifyDataSetChanged();
                    etTreatment.setText(prescription.getCnMedicines().getTreatment());
                    etDrugUsage.setText(prescription.getCnMedicines().getDrugUsage());
                    etFrequency.setText(prescription.getCnMedicines().getFrequency());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
