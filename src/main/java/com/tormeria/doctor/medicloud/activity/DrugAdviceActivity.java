/*
 * Runs a drug-picking screen for one order. Search text goes through a debounced subject into
 * presenter queries, and the results fill the search list. Picking a drug posts sticky EventBus
 * events to usage screens, and usage or update entities come back through subscriber methods that
 * add them to the cart. In normal mode the presenter p keeps the cart on the server, and
 * postShoppingList reloads it. In template mode (cfModel) cfModelhelper holds the list as JSON and
 * the cart view is rebuilt locally. The fields clickPosition and updPosition carry the picked row
 * from the click to the event that comes back.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnetor.module_prescripmodel.helper.CfModelhelper;
import com.calnetor.module_prescripmodel.i.YinYongCallBack;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyDrugUsageActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonDrugUsageActivity;
import com.tormeria.doctor.medicloud.adapter.DialogDrugListAdapter;
import com.tormeria.doctor.medicloud.adapter.DrugAdviceAdapter;
import com.tormeria.doctor.medicloud.adapter.SearchHisListAdapter;
import com.tormeria.doctor.medicloud.dialog.BottomDrugDialogSpe;
import com.tormeria.doctor.medicloud.dialog.BottomDrugListDialog;
import com.tormeria.doctor.medicloud.dialog.ZCPharmaUseageDialog;
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceQueryDrugResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceShoppingResEntity;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;
import com.tormeria.doctor.medicloud.presenter.DrugAdvicePresenter;
import com.tormeria.doctor.medicloud.v.DrugAdviceView;
import com.flyco.roundview.RoundTextView;
import com.soldenia.common.base.mvvm.utils.GsonUtil;
import com.soldenia.common.base.rmvp.MvpActivity;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.FindHospitalDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.util.DelayRun;
import com.soldenia.common.byh.util.SaveSearchUtil;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.GlobeLoadingHelper;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.dialog.CenterHintDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;
import com.norbetro.EventModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements DrugAdviceView so presenter results come back through getQueryDrug, getShoppingList,
 * addSingleDrugUsage(String), updateDrug and deleteDrug, which then update the search list, cart
 * badge, bottom dialog and check button.
 */
public class DrugAdviceActivity extends MvpActivity<DrugAdviceView, DrugAdvicePresenter> implements DrugAdviceView {
    private RelativeLayout leftBack;
    /**
     * Cart rows. In template mode goStart fills this from cfModelhelper. Otherwise each cart
     * response with a non-null list replaces it, and a null list leaves the previous rows in
     * place. updPosition indexes into this list.
     */
    private List<CheckAdviceDetailsResEntity> dataList = new ArrayList<>();
    private ImageView clearInput; //清空按钮
    private EditText input; //搜索框
    private TextView selectItemAmount; //已选中药品个数
    private SearchHisListAdapter hisListAdapter; //历史列表
    private DrugAdviceAdapter adviceAdapter;
    private RecyclerView mRv; //查询下来的列表
    private RecyclerView hisRecordRv; //历史记录列表
    private BottomDrugDialogSpe show;//药品处方弹出框
    private TextView goCheck; //去结算
    private ImageView imageYp; //图标
    /**
     * Every edit of the search box is pushed here, including empty text. creatSubject must create
     * it before the text watcher can fire.
     */
    private Subject<String> stringSubject; //用户触发搜索
    private Disposable searchDisposable;
    /**
     * Empty by default, but goStart assigns the ORDER_ID extra, so an entry without that extra
     * leaves it null. postShoppingList, goCheck and addSingleDrugUsage all stop when it is empty.
     */
    private String orderNumber = "";
    private String appCode;
    /**
     * Index into adviceAdapter's data of the last picked search row. processUsageBean and
     * getDrugUsageData read the row at this index when usage data comes back. If the search list
     * is replaced in between, the index points at whatever row now sits there.
     */
    private int clickPosition;
    /**
     * Static copy of the order number, written in goStart, so code outside this instance can read
     * it. It keeps the value of the most recently started screen.
     */
    public static String orderNumber_;
    private Badge badgeView;
    private FrameLayout durgBoxIcon;
    private LinearLayout mediccloudlistparent;
    DrugTypeData drugTypeData;
    /**
     * Index into dataList of the cart row being edited, set by drugEdit in normal mode. It is read
     * by processUpdateBean and by the HnHt branch of getUpdateDrugData.
     */
    private int updPosition;
    /**
     * Passed on to CommonCheckAdviceActivity together with upYao. upYao comes from the boolean
     * extra "name", and with Constants.isHnHt() it also makes goCheck finish this screen.
     */
    public String mianId = "";
    public boolean upYao = false;
    //模板
    public boolean cfModel = false;
    /**
     * Used in the BD flow as the xId for BGZyDrugUsageActivity starts, and as the last search
     * argument when the build is not NCZK.
     */
    public String xId = "";
    /**
     * Drug type used instead of drugTypeData.getType() when Constants.isBD(). The value 4 sends BD
     * picks to the common screens, and any other value sends them to the BGZy screens.
     */
    public int mType = 0;

    public static void startSelf(Context context, String orderNumber, DrugTypeData drugTypeData) {
        // Normal entry with an order number and drug type. Template mode stays off, so onResume
        // reloads the cart from the server.
        Intent intent = new Intent(context, DrugAdviceActivity.class);
        intent.putExtra("DRUG_TYPE", drugTypeData);
        intent.putExtra("ORDER_ID", orderNumber);
        context.startActivity(intent);
    }

    public static void startSelfCfModel(Context context, DrugTypeData drugTypeData,String cfModelName) {
        // Template entry. No ORDER_ID is put, so orderNumber is null, the cart is never loaded
        // from the server, and the drug list lives in cfModelhelper.
        Intent intent = new Intent(context, DrugAdviceActivity.class);
        intent.putExtra("DRUG_TYPE", drugTypeData);
        intent.putExtra("cfModel",true);
        intent.putExtra("cfModelName",cfModelName);
        context.startActivity(intent);
    }

    public static void startSelf(Context context, String orderNumber, DrugTypeData drugTypeData, String xId,int mType) {
        // Also passes xId and mType, which the BD branches use for search, usage and check
        // routing.
        Intent intent = new Intent(context, DrugAdviceActivity.class);
        intent.putExtra("DRUG_TYPE", drugTypeData);
        intent.putExtra("ORDER_ID", orderNumber);
        intent.putExtra("xId", xId);
        intent.putExtra("mType", mType);
        context.startActivity(intent);
    }

    /**
     * 院内药品入口，可带处方模板参数
     */
    public static void startSelfYuanNei(Context context, String orderNumber, DrugTypeData drugTypeData, boolean cfModel, String cfModelName) {
        // Puts yuannei = 1. In goStart this forces drugFrom to "1", makes searches go through
        // postGnQueryDrug, and adds orderSource "1" to cart, add, delete and update requests.
        Intent intent = new Intent(context, DrugAdviceActivity.class);
        intent.putExtra("DRUG_TYPE", drugTypeData);
        intent.putExtra("ORDER_ID", orderNumber);
        intent.putExtra("cfModel", cfModel);
        intent.putExtra("cfModelName", cfModelName);
        intent.putExtra("yuannei",1);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_drugadvice;
    }

    /**
     * Sets up the screen, and the order of its steps matters. drugTypeData is read before initRv
     * because setEmpty uses its type name. mediccloudlistparent is found before initDialog anchors
     * the dialog to it. creatSubject runs before the text watcher is attached.
     */
    @Override
    public void goStart() {
        //Android 6.0及以上才执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window win = this.getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.setNavigationBarColor(Color.TRANSPARENT);
        }
        // A non-empty EDIT_MAIN extra is shown as the message of a hint dialog, except in template
        // mode.
        String mainId = getIntent().getStringExtra("EDIT_MAIN");
        mianId = getIntent().getStringExtra("mianId");
        mType = getIntent().getIntExtra("mType", 0);
        xId = getIntent().getStringExtra("xId");
        upYao = getIntent().getBooleanExtra("name", false);
        cfModel = getIntent().getBooleanExtra("cfModel", false);
        cfModelName = getIntent().getStringExtra("cfModelName");
        yuannei = getIntent().getIntExtra("yuannei", 0);
        if (!TextUtils.isEmpty(mainId) && !cfModel) {
            noInventory(mainId);
        }
        orderNumber = getIntent().getStringExtra("ORDER_ID");
        drugTypeData = (DrugTypeData) getIntent().getSerializableExtra("DRUG_TYPE");
        orderNumber_ = orderNumber;
        appCode = VertifyDataUtil.getInstance().getAppCode();

        // Changes the passed DrugTypeData itself. The delete and update paths later check drugFrom
        // == "1" to add orderSource "1", so this entry marks those requests too.
        if (yuannei == 1){
            drugTypeData.setDrugFrom("1");
        }
        //初始化药品搜索结果列表
        initRv();
        initTitle();
        //初始化用户搜索触发条件
        creatSubject();
        imageYp = (ImageView)findViewById(R.id.imageYp);
        mediccloudlistparent = (LinearLayout) findViewById(R.id.worktable_listparent);
        mediccloudlistparent.setOnClickListener(v -> {
            showShopDialog();
        });
        goCheck = (TextView) findViewById(R.id.mediccloud_gocheck);
        // In template mode the button saves the template through cfModelhelper, passing the drug
        // type, the template name and yuannei as a string. Otherwise it opens the check screen
        // through goCheck.
        goCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cfModel) {
                    cfModelhelper.submitCfModel(drugTypeData.type, cfModelName, yuannei + "");
                } else {
                    goCheck();
                }
            }
        });
        if (cfModel) {
            // In template mode the button label comes from the helper instead of the layout text.
            goCheck.setText(cfModelhelper.saveModelText());
        }
        //清空搜索框按钮
        clearInput = findViewById(R.id.worktable_clear);
        input = findViewById(R.id.mediccloud_searchContent);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the cursor to the end after every change, including text set by a history
                // click or by the clear button.
                input.setSelection(input.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // History is shown only when the box is empty and focused. For example, deleting
                // the last character while typing shows the history, and typing the next character
                // hides it.
                if (TextUtils.isEmpty(s.toString()) && input.hasFocus()) {
                    showHisLayer();
                } else {
                    hideHisLayer();
                }
                // The clear icon uses INVISIBLE rather than GONE, so the layout keeps its space
                // when the box is empty.
                if (!TextUtils.isEmpty(s)) {
                    clearInput.setVisibility(View.VISIBLE);
                } else {
                    clearInput.setVisibility(View.INVISIBLE);
                }
                // Empty text is pushed as well, but the subject chain filters it out. Clearing the
                // box therefore runs no search, and the previous results stay in the list.
                stringSubject.onNext(s.toString());
            }
        });

        // Losing focus always hides the history. Gaining focus shows it only when the box is
        // empty, which matches the rule in afterTextChanged.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideHisLayer();
            }
            if (hasFocus && TextUtils.isEmpty(input.getText())) {
                showHisLayer();
            }
        });

        clearInput.setOnClickListener(v -> {
            input.setText("");
        });

        RoundTextView mClear = findViewById(R.id.mClear);
        mClear.setOnClickListener(v -> {
            // Clears the stored history for this drug type and empties the list already shown. The
            // adapter exists only after showHisLayer has run at least once.
            SaveSearchUtil.clear(drugTypeData.getType());
            hisListAdapter.getData().clear();
            hisListAdapter.notifyDataSetChanged();
        });

        selectItemAmount = findViewById(R.id.worktable_select_list);
        durgBoxIcon = findViewById(R.id.mediccloud_shopNumber);

        // A keyboard height of 0 means the keyboard was closed. Clearing focus then triggers the
        // focus listener, which hides the history.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            if (height == 0) {
                input.clearFocus();
            }
        });
        // The dialog is bound to the dataList object that exists at this moment.
        initDialog();
        // Template mode loads the cart from the helper's JSON. Reassigning dataList here does not
        // change the list already bound to the dialog, so showShopDialog reloads from the helper
        // each time it opens in this mode.
        if (cfModel) {
            dataList = GsonUtil.parseStringList(cfModelhelper.obtainDrugList(), CheckAdviceDetailsResEntity.class);
            if (null != show) {
                show.hideHintText();
            }
        }
    }

    /**
     * Sets up the title bar. The right button is hidden for HnHt or template mode, has blank text
     * for NCZK, and otherwise opens the template list. A non-empty type name from drugTypeData
     * always replaces the centre title.
     */
    private void initTitle() {
        leftBack = findViewById(R.id.leftBack);
        TextView titleRight = findViewById(R.id.titleRight);
        TextView titleCen = findViewById(R.id.titleCenter);
        leftBack.setOnClickListener(v -> {
            finish();
        });
        if (Constants.isHnHt() || cfModel) {
            titleRight.setVisibility(View.GONE);
            titleCen.setText("西药与中成药");
        } else if (Constants.isNCZK()) {
            titleRight.setText("");
        } else {
            titleRight.setText("处方模板");
            titleRight.setVisibility(View.VISIBLE);
        }
        if (null != drugTypeData && !TextUtils.isEmpty(drugTypeData.getTypeName())){
            titleCen.setText(drugTypeData.getTypeName());
        }
        // 组套 lists the doctor's stacks of this drug type.
        findViewById(R.id.mediccloud_stack).setOnClickListener(v -> StackAvtivity.startSelf(this, drugTypeData));
        titleRight.setOnClickListener(v -> {
            // Opens the template list through ARouter with both template flags false. DrugType is
            // mType on BD builds and the drug type elsewhere, and DrugFrom carries yuannei.
            ARouter.getInstance().build("/CfModelRouter/cfModel/CfModelListActivity")
                    .withBoolean("cfModel", false)
                    .withBoolean("cfModelNew", false)
                    .withInt("DrugType", Constants.isBD() ? mType : drugTypeData.getType())
                    .withInt("DrugFrom",yuannei).navigation();
        });
    }


    /**
     * Outside template mode, every resume reloads the cart from the server 300 ms later. Coming
     * back from a usage or check screen therefore shows the server's current cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!cfModel) {
            getWindow().getDecorView().postDelayed(() -> postShoppingList(), 300);
        }
    }

    /**
     * Does nothing if the dialog is missing or already open, so a second tap while it is visible
     * does not reload its rows.
     */
    private void showShopDialog() {
        if (show != null && !show.isShowing()) {
            show.show();
            if (cfModel) {
                if (show.adapter != null) {
                    // Template mode always shows the helper's stored list, not dataList.
                    List<CheckAdviceDetailsResEntity> resEntities = GsonUtil.parseStringList(cfModelhelper.obtainDrugList(), CheckAdviceDetailsResEntity.class);
                    show.adapter.setNewData(resEntities);
                    show.hideHintText();
                }
            } else {
                if (show.adapter != null) {
                    // Hands the dialog a copy of dataList. The adapter.remove in drugDel then
                    // changes the copy, and dataList keeps its rows until the next cart response.
                    ArrayList<CheckAdviceDetailsResEntity> chekDetail = new ArrayList<>();
                    chekDetail.addAll(dataList);
                    show.adapter.setNewData(chekDetail);
                    show.upText(show.adapter.getData().size());
                }
            }
        }
    }

    /**
     * Builds the bottom cart dialog anchored at mediccloudlistparent and shows it at once. Its
     * delete and edit callbacks either go to the template helper or to the server, depending on
     * cfModel.
     */
    public void initDialog() {
        show = BottomDrugListDialog.with(mediccloudlistparent, this)
                .bindData(dataList)
                .bindDelListener(new DialogDrugListAdapter.DrugListDelListener() {
                    @Override
                    public void drugDel(int position, CheckAdviceDetailsResEntity resEntity) {
                        // Template delete removes the entry's JSON from the helper, reloads the
                        // list, and rebuilds the badge and button through getShoppingList with a
                        // wrapped list. No request is sent.
                        if (cfModel) {
                            cfModelhelper.delDrugList(GsonUtil.beanToJson(resEntity));
                            List<CheckAdviceDetailsResEntity> resEntities = GsonUtil.parseStringList(cfModelhelper.obtainDrugList(), CheckAdviceDetailsResEntity.class);
                            show.adapter.setNewData(resEntities);
                            show.hideHintText();
                            getShoppingList(paresShopEntity(resEntities));
                        } else {
                            // Normal delete removes the row from the dialog at once and then asks
                            // the server to delete it. The deleteDrug callback reloads the cart so
                            // that dataList and the badge match the server.
                            show.adapter.remove(position);
                            show.adapter.notifyDataSetChanged();
                            show.upText(show.adapter.getData().size());
                            DeleteDrugInfo deleteDrugInfo = new DeleteDrugInfo();
                            deleteDrugInfo.setDrugCode(resEntity.getDrugCode());
                            deleteDrugInfo.setxId(resEntity.getxId());
                            deleteDrugInfo.setType(drugTypeData.getType());
                            deleteDrugInfo.setAppCode(appCode);
                            deleteDrugInfo.setOrderNumber(orderNumber);
                            // The delete request carries orderSource "1" only when drugFrom is
                            // "1", which the yuannei entry sets.
                            if (!TextUtils.isEmpty(drugTypeData.getDrugFrom()) && drugTypeData.getDrugFrom().equals("1")) {
                                deleteDrugInfo.setOrderSource("1");
                            }
                            if (Constants.isNCZK()) {
                                deleteDrugInfo.setPharmacyId(drugTypeData.getStoreId());
                            }
                            p.deleteDrugInfo(deleteDrugInfo);
                        }

                    }

                    @Override
                    public void drugEdit(int position, CheckAdviceDetailsResEntity resEntity) {
                        // Copies the cart row into an ItemListBean for the usage screen. In
                        // template mode the usage id comes from getDrugUsageId, and in normal mode
                        // from getUsageId.
                        ItemListBean itemListBean = new ItemListBean();
                        itemListBean.setCommonName(resEntity.getCommonName());
                        itemListBean.setMeasureUnit(resEntity.getMeasureUnit());
                        itemListBean.setDrugSpec(resEntity.getDrugSpec());
                        itemListBean.setDrugCode(resEntity.getDrugCode());
                        itemListBean.setWholePackingUnit(resEntity.getWholePackingUnit());
                        itemListBean.setMeasureUnit(resEntity.getMeasureUnit());
                        itemListBean.setPrice(resEntity.getPrice() + "");
                        itemListBean.setxId(resEntity.getxId());
                        if (cfModel) {
                            itemListBean.setUsageId(resEntity.getDrugUsageId());
                            // Template routing: BD builds with mType other than 4 use the BGZy
                            // screen with mType, and non-BD type 3 uses it with type 3. Every
                            // other case uses the common screen. The single dose is truncated by
                            // intValue, so 2.5 becomes 2.
                            if (Constants.isBD() && mType != 4) {
                                BGZyDrugUsageActivity.Companion.startCfModelSelf(DrugAdviceActivity.this, itemListBean, "", appCode, "", mType, resEntity.getSingleDoes().intValue(), 1, cfModelhelper.obtainDrugList());
                                EventBus.getDefault().postSticky(resEntity);
                                return;
                            } else if (!Constants.isBD() && drugTypeData.getType() == 3) {
                                BGZyDrugUsageActivity.Companion.startCfModelSelf(DrugAdviceActivity.this, itemListBean, "", appCode, "", 3, resEntity.getSingleDoes().intValue(), 1, cfModelhelper.obtainDrugList());
                                EventBus.getDefault().postSticky(resEntity);
                                return;
                            } else {
                                CommonDrugUsageActivity.startSelfCfModel(
                                        DrugAdviceActivity.this,
                                        orderNumber,
                                        appCode, drugTypeData, cfModelhelper.obtainDrugList());
                            }
                        } else {
                            // Remembers which cart row is being edited, so the update event that
                            // comes back is filled from dataList at this index.
                            updPosition = position;
                            itemListBean.setUsageId(resEntity.getUsageId());
                            // Normal routing: non-BD types 3 and 1 pass the row's own xId and the
                            // drug type. BD builds with mType other than 4 pass the screen's xId
                            // field and mType. Everything else uses the common screen with flag 1.
                            if (!Constants.isBD() && (drugTypeData.getType() == 3 || drugTypeData.getType() == 1)) {
                                BGZyDrugUsageActivity.Companion.startSelf(
                                        DrugAdviceActivity.this,
                                        itemListBean,
                                        orderNumber,
                                        appCode,
                                        resEntity.getxId(),
                                        drugTypeData.getType(),
                                        resEntity.getSingleDoes().intValue(), 1);
                                // Posts the cart row as a sticky event for the screen just started
                                // to read. The returns keep each branch to one post, and the
                                // common branches fall through to the post at the end.
                                EventBus.getDefault().postSticky(resEntity);
                                return;
                            } else if (Constants.isBD() && mType != 4) {
                                BGZyDrugUsageActivity.Companion.startSelf(
                                        DrugAdviceActivity.this,
                                        itemListBean,
                                        orderNumber,
                                        appCode,
                                        xId,
                                        mType,
                                        resEntity.getSingleDoes().intValue(), 1);
                                EventBus.getDefault().postSticky(resEntity);
                                return;
                            } else {
                                CommonDrugUsageActivity.startSelf(
                                        DrugAdviceActivity.this,
                                        orderNumber,
                                        appCode, drugTypeData, 1);
                            }
                        }
                        EventBus.getDefault().postSticky(resEntity);
                    }
                }).show();
    }


    /**
     * 展示药品列表
     */
    private void initRv() {
        // Fixed size is safe because row changes do not resize the RecyclerView. The empty view
        // comes from setEmpty before any search.
        mRv = (RecyclerView) findViewById(R.id.mediccloud_contentRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adviceAdapter = new DrugAdviceAdapter(new ArrayList<>());
        mRv.setHasFixedSize(true);
        mRv.setAdapter(adviceAdapter);
        setEmpty();
        // Dispatches on row type. Type 0 is a single drug, which is saved to history and added
        // through goAdd. Type 1 is a stack group, which opens its details with the group's xId.
        // Type 2 acts only on BD builds and opens the BGZy usage screen with mType. Each handled
        // tap saves its name to the history.
        adviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (adviceAdapter.getData().get(position).getType() == 0) {
                SaveSearchUtil.save(drugTypeData.getType(), adviceAdapter.getData().get(position).getItemListBean().getCommonName());
                goAdd(position);
            }
            if (adviceAdapter.getData().get(position).getType() == 1) {
                String xId = adviceAdapter.getData().get(position).getGroupListBean().getXId();
                SaveSearchUtil.save(drugTypeData.getType(), adviceAdapter.getData().get(position).getGroupListBean().getGroupName());
                StackDetailsActivity.startSelf(this, xId, drugTypeData);
            }
            if (adviceAdapter.getData().get(position).getType() == 2 && Constants.isBD()) {
                clickPosition = position;
                DrugAdviceItemBean drugAdviceItemBean = adviceAdapter.getData().get(position);
                SaveSearchUtil.save(drugTypeData.getType(), drugAdviceItemBean.getItemListBean().getCommonName());
                if (cfModel) {
                    BGZyDrugUsageActivity.Companion.startCfModelSelf(DrugAdviceActivity.this, adviceAdapter.getData().get(position).getItemListBean(), "", appCode, "", mType, 1, 1, cfModelhelper.obtainDrugList());
                } else {
                    // Uses the screen's xId field rather than the row's xId, unlike the non-BD
                    // path in goAdd.
                    BGZyDrugUsageActivity.Companion.startSelf(DrugAdviceActivity.this, adviceAdapter.getData().get(position).getItemListBean(), orderNumber, appCode, xId, mType, 1, 1);
                }
                EventBus.getDefault().postSticky(drugAdviceItemBean);
            }
        });
    }

    /**
     * 主要展示搜索历史记录，且仅当搜索框有焦点的时候才展示
     */
    private void showHisLayer() {
        // Rebuilds the history adapter on every call from SaveSearchUtil's list for this drug
        // type, reversed before display. This new adapter is the one the clear button empties.
        View view = findViewById(R.id.hisSearchView);
        view.setVisibility(View.VISIBLE);
        hisRecordRv = findViewById(R.id.mediccloud_hisRecordRv);
        hisRecordRv.setLayoutManager(new LinearLayoutManager(this));

        List<String> hisList = SaveSearchUtil.get(drugTypeData.getType());
        Collections.reverse(hisList);
        hisListAdapter = new SearchHisListAdapter(hisList, drugTypeData);
        hisRecordRv.setHasFixedSize(true);
        hisRecordRv.setAdapter(hisListAdapter);
        hisListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Setting the text fires the watcher, so the term is searched after the debounce.
            // Saving it again records the reuse in the stored history.
            input.setText(hisListAdapter.getData().get(position));
            SaveSearchUtil.save(drugTypeData.getType(), hisListAdapter.getData().get(position));
        });
    }

    /**
     * 关闭历史列表
     */
    private void hideHisLayer() {
        View view = findViewById(R.id.hisSearchView);
        view.setVisibility(View.GONE);
    }

    /**
     * 创建用户触发搜索事件条件订阅
     */
    private void creatSubject() {
        // Serialized so onNext from any thread is safe. The 300 ms debounce searches only the text
        // left after a pause, so typing "abc" quickly runs a single search for "abc". Empty
        // strings are dropped, results are handled on the main thread, and AutoDispose ends the
        // subscription with the lifecycle.
        stringSubject = PublishSubject.<String>create().toSerialized();
        stringSubject
                .ofType(String.class)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(s -> !TextUtils.isEmpty(s))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the subscription.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        goSearch(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 跳转到开检查通知单
     */
    private void goCheck() {
        // BD builds with mType other than 4 go to the BGZy check screen with mType. Non-BD types 3
        // and 1 go there with their own type. Every other case needs both orderNumber and appCode
        // for the common check screen.
        if (Constants.isBD() && mType != 4) {
            BGZyCheckAdviceActivity.startSelf(this, orderNumber, mType, drugTypeData);
        } else if (!Constants.isBD() && (drugTypeData.getType() == 3 || drugTypeData.getType() == 1)) {
            BGZyCheckAdviceActivity.startSelf(this, orderNumber, drugTypeData.getType(), drugTypeData);
        } else {
            if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(appCode)) {
                // Shows both values in the toast, with appCode labelled as organCode, and does not
                // navigate.
                ToastUtils.showShort("orderNumber:" + orderNumber + ", organCode:" + appCode);
                return;
            }
            CommonCheckAdviceActivity.startSelf(this, orderNumber, appCode, drugTypeData, upYao, mianId);
            // With upYao on an HnHt build, this screen closes once the check screen is opened.
            if (upYao && Constants.isHnHt()) {
                finish();
            }
        }
    }

    /**
     * Set to 1 only through the extra put by startSelfYuanNei, and 0 otherwise.
     */
    private int yuannei = 0;

    /**
     * 搜索药品
     */
    private void goSearch(String medName) {
        // Repeats the subject's empty-text filter for any direct caller.
        if (TextUtils.isEmpty(medName)) return;
        // The drug type argument is mType on BD builds and the DrugTypeData type elsewhere. The
        // last argument is the store id on NCZK builds and the xId field otherwise.
        postQueryDurg(VertifyDataUtil.getInstance().getHospitalId(),
                VertifyDataUtil.getInstance().getDoctorId(),
                appCode,
                Constants.isBD() ? mType : drugTypeData.getType(),
                medName,
                Constants.isNCZK() ? drugTypeData.getStoreId() : xId);
    }

    private void goAdd(int position) {
        // Set before anything else, so processUsageBean reads this row when the usage data comes
        // back.
        clickPosition = position;
        DrugAdviceItemBean drugAdviceItemBean = adviceAdapter.getData().get(position);
        if (cfModel) {
            // Template mode sends non-BD type 3 to the BGZy template screen with type 3 and the
            // row's xId. Every other template pick uses the common template screen with the
            // helper's current list.
            if (!Constants.isBD() && drugTypeData.getType() == 3) {
                BGZyDrugUsageActivity.Companion.startCfModelSelf(DrugAdviceActivity.this, drugAdviceItemBean.getItemListBean(), "", appCode, drugAdviceItemBean.getItemListBean().getxId(), 3, 1, 1, cfModelhelper.obtainDrugList());
                EventBus.getDefault().postSticky(drugAdviceItemBean);
                return;
            }
            CommonDrugUsageActivity.startSelfCfModel(
                    this, orderNumber, appCode, drugTypeData, cfModelhelper.obtainDrugList());
        } else {
            if (!Constants.isBD() && (drugTypeData.getType() == 3 || drugTypeData.getType() == 1)) {
                // JDZ3 builds add the drug straight away with default usage through addShop and
                // open no usage screen. This path posts no sticky event.
                if (Constants.isJDZ3()) {
                    addShop(drugAdviceItemBean);
                } else {
                    BGZyDrugUsageActivity.Companion.startSelf(this,
                            drugAdviceItemBean.getItemListBean(),
                            orderNumber,
                            appCode,
                            drugAdviceItemBean.getItemListBean().getxId(),
                            drugTypeData.getType(), 1, 1);
                    EventBus.getDefault().postSticky(drugAdviceItemBean);
                }

                // Returning here skips the post at the end, so each BGZy start posts once. The
                // common path falls through to the post below.
                return;
            } else {
                CommonDrugUsageActivity.startSelf(this,
                        orderNumber,
                        appCode,
                        drugTypeData, 0);
            }
        }
        EventBus.getDefault().postSticky(drugAdviceItemBean);
    }

    /**
     * 请求网络进行药品查询
     */
    private void postQueryDurg(Long hospitalId, String doctorId, String appCode, int drugType, String searchKey, String xId) {
        // The yuannei search sends the hospital name and order number instead of xId, through a
        // separate presenter call.
        if (yuannei == 1) {
            p.postGnQueryDrug(new FindHospitalDrugItemByDrugAlias(hospitalId, doctorId, appCode, drugType, searchKey, VertifyDataUtil.getInstance().getHosName(), orderNumber));
        } else {
            p.postQueryDrug(hospitalId, doctorId, appCode, drugType, searchKey, xId, orderNumber);
        }
    }

    /**
     * 请求网络获取购物车列表
     */
    public void postShoppingList() {
        // Returns silently without an order number or app code, which is the case for the template
        // entry. The loading indicator shown next is dismissed in getShoppingList.
        if (TextUtils.isEmpty(orderNumber) || TextUtils.isEmpty(appCode)) {
            return;
        }
        GlobeLoadingHelper.show(this);
        GetAdviceList entity = new GetAdviceList();
        entity.setHospitalName(VertifyDataUtil.getInstance().getHosName());
        entity.setType(drugTypeData.getType());
        entity.setAppCode(appCode);
        entity.setOrderNumber(orderNumber);
        if (yuannei == 1) {
            entity.setOrderSource("1");
        }
        if (Constants.isNCZK()) {
            entity.setPharmacyId(drugTypeData.getStoreId());
        }
        p.getShoppingList(entity);
    }


    /**
     * 单个增加药品用法
     */
    public void addSingleDrugUsage(DrugAdviceUsageEntity entity) {
        // Checks the entity's own order and app code. processUsageBean and showZCPharmaDialog set
        // both from this screen before calling.
        if (TextUtils.isEmpty(entity.getOrderNumber()) || TextUtils.isEmpty(entity.getAppCode())) {
            ToastUtils.showShort("orderNumber:" + entity.getOrderNumber() + ", organCode:" + entity.getAppCode());
            return;
        }
        if (yuannei == 1) {
            entity.setOrderSource("1");
        }
        if (Constants.isNCZK()) {
            entity.setPharmacyId(drugTypeData.getStoreId());
        }
        p.addSingleDrugUsage(entity);
    }

    @Override
    public void getQueryDrug(DrugAdviceQueryDrugResEntity drugAdviceQueryDrugResEntity) {
        // Wraps each result in a row whose type decides the click handling in initRv. BD builds
        // use type 2, or type 0 when mType is 4. Other builds always use type 0.
        List<DrugAdviceItemBean> itemBeans = new ArrayList<>();
        for (ItemListBean itemListBean : drugAdviceQueryDrugResEntity.getItemList()) {
            if (Constants.isBD()) {
                itemBeans.add(new DrugAdviceItemBean(mType != 4 ? 2 : 0).setItemListBean(itemListBean));
            } else {
                itemBeans.add(new DrugAdviceItemBean(0).setItemListBean(itemListBean));
            }
        }
        // With no results it shows a toast, re-creates the empty view, and setNewData then clears
        // the old rows.
        if (itemBeans.size() == 0) {
            ToastUtils.showShort("未查询到该药品");
            setEmpty();
        }
        adviceAdapter.setNewData(itemBeans);
    }

    @Override
    public void getShoppingList(DrugAdviceShoppingResEntity drugAdviceShoppingResEntity) {
        // Hides the previous badge because showBadge creates and binds a new badge on every call.
        GlobeLoadingHelper.dissmiss();
        if (badgeView != null) {
            badgeView.hide(true);
        }
        // A null cart list disables the check button, shows the empty-cart icon and a zero badge,
        // and leaves dataList unchanged.
        if (drugAdviceShoppingResEntity.getDrugShoppingCartDtoList() == null) {
            goCheck.setEnabled(false);
            goCheck.setBackgroundColor(Color.parseColor("#999999"));
            imageYp.setImageResource(R.drawable.gouwuchekong);
            goCheck.setBackgroundResource(R.drawable.mediccloud_sure_cf);
            showBadge(0);
            return;
        }
        showBadge(drugAdviceShoppingResEntity.getDrugShoppingCartDtoList().size());
        dataList = drugAdviceShoppingResEntity.getDrugShoppingCartDtoList();
        // An empty list also disables the button and shows the no-drug text in the selection
        // label.
        if (drugAdviceShoppingResEntity.getDrugShoppingCartDtoList().size() == 0) {
            goCheck.setEnabled(false);
            goCheck.setBackgroundColor(Color.parseColor("#999999"));
            imageYp.setImageResource(R.drawable.gouwuchekong);
            goCheck.setBackgroundResource(R.drawable.mediccloud_sure_cf);
            selectItemAmount.setVisibility(View.VISIBLE);
            selectItemAmount.setText(getResources().getString(R.string.zanwuyaopinxuanze));
        } else {
            goCheck.setEnabled(true);
            goCheck.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            imageYp.setImageResource(R.drawable.gouwuche);
            goCheck.setBackgroundResource(R.drawable.mediccloud_sure_cf_click);
            selectItemAmount.setVisibility(View.VISIBLE);
            // For example, a cart with 3 entries shows "已选中 3 样药品".
            selectItemAmount.setText(String.format("已选中 %s 样药品", drugAdviceShoppingResEntity.getDrugShoppingCartDtoList().size()));

            if (cfModel) {
                if (null != show && null != show.adapter) {
                    show.adapter.setNewData(dataList);
                    show.hideHintText();
                }
            } else {
                // In normal mode an already open dialog gets the new rows directly.
                try {
                    if (show.isShowing()) {
                        show.setNewData(dataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the cart list when the cart holds exactly six entries. Going from 5 to 6
                // opens it, and going to 7 does not. A resume reload that returns six rows opens
                // it too.
                if (dataList.size() == 6) {
                    showShopDialog();
                }
            }
        }
    }

    //展示已经数量
    public void showBadge(int count) {
        // Builds a new red QBadgeView on the cart icon showing count. It is hidden for 0 and
        // visible otherwise.
        badgeView = new QBadgeView(this)
                .setBadgeText(count + "")
                .setBadgeTextSize(12, true)
                .setGravityOffset(6, 5, true)
                .setBadgeTextColor(Color.parseColor("#FFFFFF"))
                .setBadgeBackgroundColor(Color.parseColor("#ED4C4C"))
                .stroke(Color.parseColor("#ED4C4C"), 1, true)
                .setBadgePadding(1, true)
                .bindTarget(durgBoxIcon);
        if (badgeView != null) {
            if (count == 0) {
                if (badgeView instanceof View) {
                    View shape = (View) badgeView;
                    shape.setVisibility(View.GONE);
                }
            } else if (badgeView instanceof View) {
                View shape = (View) badgeView;
                shape.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 直接添加药品（默认用量）
     */
    private void addShop(DrugAdviceItemBean drugAdviceItemBean) {
        // Builds a default record for a direct add: single dose and dosage of 1, cycle 0, and
        // empty usage, frequency and reason fields. The common name falls back to the product
        // name. The record then takes the same path as usage data coming back from a usage screen.
        ItemListBean itemListBean = drugAdviceItemBean.getItemListBean();
        DrugAdviceUsageEntity adviceUsageEntity = new DrugAdviceUsageEntity();
        DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
        if (itemListBean.getCommonName() != null && !itemListBean.getCommonName().isEmpty()) {
            drugRecordDtoBean.setCommonName(itemListBean.getCommonName());
        } else {
            drugRecordDtoBean.setCommonName(itemListBean.getProductName());
        }
        drugRecordDtoBean.setCycle(0);
        drugRecordDtoBean.setSingleDoes(1.000d);
        drugRecordDtoBean.setDrugDosage(1.00000d);
        drugRecordDtoBean.setXId(itemListBean.getxId());
        drugRecordDtoBean.setDrugUsageId("");
        drugRecordDtoBean.setFrequencyDesc("");
        drugRecordDtoBean.setReason("");
        drugRecordDtoBean.setRemark("");
        drugRecordDtoBean.setFrequencyId("");
        drugRecordDtoBean.setReasonId("");
        drugRecordDtoBean.setUsageId("");
        drugRecordDtoBean.setDrugCode(itemListBean.getDrugCode());
        adviceUsageEntity.setDrugRecordDto(drugRecordDtoBean);
        getDrugUsageData(adviceUsageEntity);
    }

    @Override
    public void addSingleDrugUsage(String s) {
        ToastUtils.showShort(s);
        if (!Constants.isBD() && (drugTypeData.getType() == 3 || drugTypeData.getType() == 1)) {
            postShoppingList();
        }
    }

    /**
     * Sets order number and app code, then copies drug fields from the search row at
     * clickPosition. If that row's type is not 0, or not 0 or 2 on BD builds, the record is left
     * as it was received apart from those two fields.
     */
    private void processUsageBean(DrugAdviceUsageEntity drugAdviceUsageEntity) {
        drugAdviceUsageEntity.setOrderNumber(orderNumber);
        drugAdviceUsageEntity.setAppCode(appCode);
        if (Constants.isBD()) {
            if (adviceAdapter.getData().get(clickPosition).getType() != 0 && adviceAdapter.getData().get(clickPosition).getType() != 2) {
                return;
            }
        } else {
            if (adviceAdapter.getData().get(clickPosition).getType() != 0) {
                return;
            }
        }

        drugAdviceUsageEntity.getDrugRecordDto()
                .setProductName(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getProductName());
        drugAdviceUsageEntity.getDrugRecordDto()
                .setMinBillPackingUnit(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getMinBillPackingUnit());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setDrugCode(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getDrugCode());
        // The price string is parsed as a double, so a non-numeric price throws
        // NumberFormatException.
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setPrice(Double.parseDouble(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getPrice()));
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setWholePackingUnit(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getWholePackingUnit());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setDrugSpec(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getDrugSpec());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setxId(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getXId());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setMeasureUnit(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getMeasureUnit());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setMeasureNum(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getMeasureNum());
        drugAdviceUsageEntity
                .getDrugRecordDto()
                .setMinBillPackingNum(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getMinBillPackingNum());
        // On BD builds the common name falls back to the product name. For example, an empty
        // common name with product name "P" gives "P", and both empty gives "".
        if (Constants.isBD()) {
            if (TextUtils.isEmpty(adviceAdapter
                    .getData()
                    .get(clickPosition)
                    .getItemListBean()
                    .getCommonName())) {
                if (TextUtils.isEmpty(adviceAdapter
                        .getData()
                        .get(clickPosition)
                        .getItemListBean()
                        .getProductName())) {
                    drugAdviceUsageEntity
                            .getDrugRecordDto()
                            .setCommonName(
                                    ""
                            );
                } else {
                    drugAdviceUsageEntity
                            .getDrugRecordDto()
                            .setCommonName(adviceAdapter
                                    .getData()
                                    .get(clickPosition)
                                    .getItemListBean()
                                    .getProductName());
                }
            } else {
                drugAdviceUsageEntity
                        .getDrugRecordDto()
                        .setCommonName(adviceAdapter
                                .getData()
                                .get(clickPosition)
                                .getItemListBean()
                                .getCommonName());
            }
        } else {
            drugAdviceUsageEntity
                    .getDrugRecordDto()
                    .setCommonName(adviceAdapter
                            .getData()
                            .get(clickPosition)
                            .getItemListBean()
                            .getCommonName());
        }
        // The record type is mType on BD builds and the DrugTypeData type elsewhere, matching the
        // search call.
        if (Constants.isBD()) {
            drugAdviceUsageEntity
                    .getDrugRecordDto()
                    .setType(mType);
        } else {
            drugAdviceUsageEntity
                    .getDrugRecordDto()
                    .setType(drugTypeData.getType());
        }
    }

    /**
     * Runs on the posting thread for incoming usage entities and is also called directly by
     * addShop. In template mode it saves the entity JSON with flag false and rebuilds the cart
     * view from the helper. In normal mode it sends the add request, after copying manufacturer,
     * sale way, package quantity, dosage and drug source from the picked row on HnHt builds.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void getDrugUsageData(DrugAdviceUsageEntity drugAdviceUsageEntity) {
        processUsageBean(drugAdviceUsageEntity);
        if (cfModel) {
            cfModelhelper.saveDrugList(GsonUtil.beanToJson(drugAdviceUsageEntity), false);
            List<CheckAdviceDetailsResEntity> list = GsonUtil.parseStringList(cfModelhelper.obtainDrugList(), CheckAdviceDetailsResEntity.class);
            getShoppingList(paresShopEntity(list));
            if (null != show && null != show.adapter) {
                show.adapter.notifyDataSetChanged();
            }
        } else {
            if (Constants.isHnHt()) {
                ItemListBean itemListBean = adviceAdapter.getData().get(clickPosition).getItemListBean();
                drugAdviceUsageEntity.getDrugRecordDto().setManufacturer(itemListBean.getManufacturer());
                drugAdviceUsageEntity.getDrugRecordDto().setMzSaleWay(itemListBean.getMzSaleWay());
                drugAdviceUsageEntity.getDrugRecordDto().setPackageQyt(itemListBean.getPackageQyt());
                drugAdviceUsageEntity.getDrugRecordDto().setDosage(itemListBean.getDosage());
                drugAdviceUsageEntity.getDrugRecordDto().setDrugFrom(itemListBean.getDrugFrom());
                addSingleDrugUsage(drugAdviceUsageEntity);
            } else {
                addSingleDrugUsage(drugAdviceUsageEntity);
            }

        }
    }

    /**
     * In template mode it saves with flag true, then reloads the list 200 ms later on the main
     * thread, disposed with the lifecycle. In normal mode it handles only entities with fromEdit
     * 1, fills them from dataList at updPosition and sends the update. Cancelling delivery then
     * stops lower-priority subscribers from getting the same event, which EventBus allows only in
     * POSTING mode.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void getUpdateDrugData(CheckAdviceUpdateEntity checkAdviceUpdateEntity) {
        if (cfModel) {
            cfModelhelper.saveDrugList(GsonUtil.beanToJson(checkAdviceUpdateEntity), true);
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe((tick) -> {
                        List<CheckAdviceDetailsResEntity> list = GsonUtil.parseStringList(cfModelhelper.obtainDrugList(), CheckAdviceDetailsResEntity.class);
                        getShoppingList(paresShopEntity(list));
                        if (null != show && null != show.adapter) {
                            show.adapter.setNewData(list);
                            show.hideHintText();
                        }

                    });
        } else {
            if (checkAdviceUpdateEntity.getFromEdit() == 1) {
                processUpdateBean(checkAdviceUpdateEntity);
                if (Constants.isHnHt()) {
                    CheckAdviceDetailsResEntity resEntity = dataList.get(updPosition);
                    checkAdviceUpdateEntity.getDrugRecordDto().setManufacturer(resEntity.getManufacturer());
                    checkAdviceUpdateEntity.getDrugRecordDto().setMzSaleWay(resEntity.getMzSaleWay());
                    checkAdviceUpdateEntity.getDrugRecordDto().setPackageQyt(resEntity.getPackageQyt());
                    checkAdviceUpdateEntity.getDrugRecordDto().setDosage(resEntity.getDosage());
                    checkAdviceUpdateEntity.getDrugRecordDto().setDrugFrom(resEntity.getDrugFrom());
                    updateDrugInfo(checkAdviceUpdateEntity);
                } else {
                    updateDrugInfo(checkAdviceUpdateEntity);
                }
                EventBus.getDefault().cancelEventDelivery(checkAdviceUpdateEntity);
            }
        }

    }

    /**
     * Copies the cart row's fields into the update. The type is always the DrugTypeData type, even
     * on BD builds.
     */
    private void processUpdateBean(CheckAdviceUpdateEntity checkAdviceUpdateEntity) {
        checkAdviceUpdateEntity.setOrderNumber(orderNumber);
        checkAdviceUpdateEntity.setAppCode(appCode);
        checkAdviceUpdateEntity.getDrugRecordDto().setProductName(dataList.get(updPosition).getProductName());
        checkAdviceUpdateEntity.getDrugRecordDto().setMinBillPackingUnit(dataList.get(updPosition).getMinBillPackingUnit());
        checkAdviceUpdateEntity.getDrugRecordDto().setDrugCode(dataList.get(updPosition).getDrugCode());
        checkAdviceUpdateEntity.getDrugRecordDto().setPrice(dataList.get(updPosition).getPrice());
        checkAdviceUpdateEntity.getDrugRecordDto().setWholePackingUnit(dataList.get(updPosition).getWholePackingUnit());
        checkAdviceUpdateEntity.getDrugRecordDto().setDrugSpec(dataList.get(updPosition).getDrugSpec());
        checkAdviceUpdateEntity.getDrugRecordDto().setType(drugTypeData.getType());
        checkAdviceUpdateEntity.getDrugRecordDto().setCommonName(dataList.get(updPosition).getCommonName());
    }

    /**
     * Adds orderSource "1" when drugFrom is "1" and the store id on NCZK builds before sending.
     * The updateDrug callback reloads the cart.
     */
    private void updateDrugInfo(CheckAdviceUpdateEntity checkAdviceUpdateEntity) {
        if (!TextUtils.isEmpty(drugTypeData.getDrugFrom()) && drugTypeData.getDrugFrom().equals("1")) {
            checkAdviceUpdateEntity.setOrderSource("1");
        }
        if (Constants.isNCZK()) {
            checkAdviceUpdateEntity.setPharmacyId(drugTypeData.getStoreId());
        }
        p.updateDrugInfo(checkAdviceUpdateEntity);

    }

    /**
     * Shows the server message and reloads the cart so the dialog and badge show the edited
     * values.
     */
    @Override
    public void updateDrug(String s) {
        ToastUtils.showShort(s);
        postShoppingList();
    }

    /**
     * 模板引用过来的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yinYong(EventModel event) {
        if (event.getWhta() == 9011000) {
            cfModelhelper.yinYongModel(this, event.getMsg(), new YinYongCallBack() {
                @Override
                public void yinYong(String result) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postShoppingList();
                        }
                    }, 50);

                }
            }, orderNumber, yuannei + "");
        }
    }


    /**
     * Only shows a fixed toast. The new intent's extras are not read, so every field keeps its
     * value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToastUtils.showShort(StringsUtils.getString(R.string.mediccloud_chufangmubanbaocunchenggong));
    }

    /**
     * Removes footers and installs an empty view whose text is the string resource followed by the
     * drug type name. It needs drugTypeData to be set.
     */
    public void setEmpty() {
        adviceAdapter.removeAllFooterView();
        View inflate = LayoutInflater.from(this).inflate(R.layout.mediccloud_stack_empty_layout, mRv, false);
        TextView empty = inflate.findViewById(R.id.addDrug);
        empty.setText(String.format(getString(R.string.mediccloud_zanwutuijian) + "%s", drugTypeData.getTypeName()));
        adviceAdapter.setEmptyView(inflate);
    }

    /**
     * Reloads the cart after a server delete, so dataList and the badge match the server after the
     * local removal in drugDel.
     */
    @Override
    public void deleteDrug(String s) {
        postShoppingList();
    }

    //解析获取购物车列表数据
    private DrugAdviceShoppingResEntity paresShopEntity(List<CheckAdviceDetailsResEntity> list) {
        DrugAdviceShoppingResEntity drugAdviceShoppingResEntity = new DrugAdviceShoppingResEntity();
        drugAdviceShoppingResEntity.setDrugShoppingCartDtoList(list);
        return drugAdviceShoppingResEntity;
    }

    @Override
    protected void onDestroy() {
        // Disposes the search subscription if it was created.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    public void noInventory(String title) {
        // One-button hint dialog with the given text as its message. The OK listener does nothing
        // extra.
        CenterHintDialog.with(this).setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi)).
                setMesssage(title).setRightText(StringsUtils.getString(R.string.mediccloud_wozhidaole)).setShowCancel(false).bindOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private String cfModelName = "";
    /**
     * Created at construction with this activity. It backs template storage and is also used by
     * yinYong in both modes.
     */
    private CfModelhelper cfModelhelper = new CfModelhelper(this);

    /**
     * 中成药，特殊弹框
     */
    public void showZCPharmaDialog(DrugAdviceItemBean bean) {
        // Closes the keyboard and then, through DelayRun, shows the dose dialog. The chosen dose
        // string is parsed as a double for both dosage and single dose. The measure unit fills the
        // measure, minimum billing and whole packing units, cycle is 0, and the record is sent
        // through addSingleDrugUsage.
        KeyboardUtils.hideSoftInput(this);
        DelayRun.Companion.run(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ZCPharmaUseageDialog.with(DrugAdviceActivity.this)
                        .bindBack(dose -> {
                            DrugAdviceUsageEntity entity = new DrugAdviceUsageEntity();
                            DrugRecordDtoBean drugRecordDtoBean = new DrugRecordDtoBean();
                            drugRecordDtoBean.setxId(bean.getItemListBean().getXId());
                            drugRecordDtoBean.setDrugSpec(bean.getItemListBean().getDrugSpec());
                            drugRecordDtoBean.setMeasureUnit(bean.getItemListBean().getMeasureUnit());
                            drugRecordDtoBean.setPrice(Double.parseDouble(bean.getItemListBean().getPrice()));
                            drugRecordDtoBean.setCommonName(bean.getItemListBean().getCommonName());
                            drugRecordDtoBean.setMinBillPackingNum(bean.getItemListBean().getMinBillPackingNum());
                            drugRecordDtoBean.setMinBillPackingUnit(bean.getItemListBean().getMeasureUnit());
                            drugRecordDtoBean.setWholePackingUnit(bean.getItemListBean().getMeasureUnit());
                            drugRecordDtoBean.setType(drugTypeData.getType());
                            drugRecordDtoBean.setCycle(0);
                            drugRecordDtoBean.setDrugUsageDesc(bean.getItemListBean().getDrugSpec());
                            drugRecordDtoBean.setProductName(bean.getItemListBean().getProductName());
                            drugRecordDtoBean.setDrugCode(bean.getItemListBean().getDrugCode());
                            drugRecordDtoBean.setDrugDosage(Double.parseDouble(dose));
                            drugRecordDtoBean.setSingleDoes(Double.parseDouble(dose));
                            entity.setDrugRecordDto(drugRecordDtoBean);
                            entity.setAppCode(appCode);
                            entity.setOrderNumber(orderNumber);
                            addSingleDrugUsage(entity);
                        })
                        .show();
                return null;
            }
        });
    }

    private void hintDurgAdd() {
        // One second after it is posted, shows a one-button hint dialog that a touch outside it
        // does not dismiss.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.soldenia.common.byh.dialog.CenterHintDialog.with(DrugAdviceActivity.this)
                        .setTitle(getString(R.string.mediccloud_tishi))
                        .setMesssage(getString(R.string.mediccloud_tianjiayaopintishi))
                        .setRightText(getString(R.string.mediccloud_wozhidaole))
                        .touchOutCancel(false)
                        .setShowCancel(false)
                        .show();
            }
        }, 1000);
    }
}
