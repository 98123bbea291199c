/*
 * Builds a home page fragment and acts as the view side of a presenter contract: it shows a header
 * view plus a list inside a pull-to-refresh frame, asks the presenter for data, and receives the
 * results through the setter callbacks. Picking an identity runs getServiceForIdentity, which
 * stores the choice and asks for services, a search hint and a background for it. Scrolling the
 * header fades in the search bar backgrounds and moves the background image. Flags set by clicks
 * and by the presenter decide what onShow reloads and whether userRegister registers.
 * onCreateContentView must run first, because the views, presenter and lifeLayoutOperator that
 * every other method uses are created there.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.adapter.HomepageDataRAdapter;
import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.RegionBean;
import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toonlib.business.homepageround.presenter.CustomHomePagePresenter;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.business.homepageround.util.ViewUtil;
import com.syvero.toonlib.business.homepageround.util.VirtualCardHelper;
import com.syvero.toonlib.business.homepageround.widget.BetterRecyclerView;
import com.syvero.toonlib.business.homepageround.widget.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;
import com.syvero.toonlib.db.FirstPageInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页frgment
 */
public class XJDCustomHomePageFragment extends BaseFragment implements
        CustomHomePageContract.View, View.OnClickListener {

    /**
     * Created in onCreateContentView; setPresenter ignores its argument, so this is the only
     * presenter the fragment uses.
     */
    private CustomHomePageContract.Presenter presenter;
    private BetterRecyclerView mc_hplist;
    private View topview;
    private ImageView iv_background;
    private LinearLayoutManager hpLayoutManager;
    /**
     * tab上面批复栏
     **/
    private ImageView ivLightBar;
    /**
     * Set through setFromH5ForAuth and read only once, in the next onShow, which then refreshes
     * the auth status instead of the page.
     */
    private boolean isFromH5ForAuth = false;
    /**
     * Set when a normal app, a topline item or the search bar is opened; the next onShow clears it
     * and does not reload.
     */
    private boolean isNormalClick = false;
    private boolean isAllServerClick = false;
    /**
     * Gates userRegister: user actions clear it, and each userRegister call sets it back to true,
     * so each clearing skips exactly one registration.
     */
    private boolean isRefush = true;
    /**
     * 搜索框
     **/
    private TextView tv_Search;
    private ImageView searchIcon;
    /**
     * 搜索框上拉背景
     **/
    private View searchRlBg;
    private View searchBarBg;
    private HomePtrClassicFrameLayout mPtrFrame;
    private RelativeLayout llSearch;
    private HomepageDataRAdapter hpAdapter;
    /**
     * Starts true so onShow does nothing until the content view exists; after that it follows
     * onHiddenChanged.
     */
    private boolean isHideFragment = true;
    private TextView cityText;
    private TextView identityTv;
    private View identity_rl;
    private HomeIdentityDialog homeIdentityDialog;
    private XJDLifeLayoutOperator lifeLayoutOperator;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The shared header container is hidden and no Header is returned, so the search bar in
        // this layout takes its place.
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        // On API 19 and up the divider line and top overlay are hidden as well.
        if(Build.VERSION.SDK_INT>=19){

            mDivideLine.setVisibility(View.GONE);
            setTopOverlayVisibility(View.GONE);
        }
        presenter = new CustomHomePagePresenter(this, getActivity());
        View view = View.inflate(getContext(), R.layout.activity_custom_newhomepage_xjd, null);
        mc_hplist = (BetterRecyclerView) view.findViewById(R.id.mc_hplist);
        hpLayoutManager = new LinearLayoutManager(getContext());
        hpLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mc_hplist.setLayoutManager(hpLayoutManager);

        // Inflated against mc_hplist only to get its layout params; it is attached through
        // headerAdapter, not added to the list directly.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_header_xjd, mc_hplist, false);
        hpAdapter = new HomepageDataRAdapter(getContext(), onItemClickAPP);
        HeaderAndFooterRecyclerViewAdapter headerAdapter = new HeaderAndFooterRecyclerViewAdapter(hpAdapter);
        mc_hplist.setAdapter(headerAdapter);
        headerAdapter.addHeaderView(headView);


        // initView must run before refreshView and initOnClick, because both use views and
        // lifeLayoutOperator that initView sets.
        initView(view, headView);
        initOnClick();
        refreshView();
        presenter.setRefreshFrameReceiver();
        isHideFragment = false;
        homeIdentityDialog = new HomeIdentityDialog(getActivity());
        // A choice made in the dialog updates the header with false as the second argument and
        // reloads services for that role.
        homeIdentityDialog.setCallback(new HomeIdentityDialog.ChangeIdentityCallback() {
            @Override
            public void changeIdentity(IdentityBeanOut.DataBean bean) {
                lifeLayoutOperator.setHeaderInfo(bean, false);
                getServiceForIdentity(bean.getRoleId());
            }
        });
        return view;
    }

    private void getServiceForIdentity(String identityId){
        // The choice is stored before the requests, so a later setIdentityInfo with several
        // identities starts from it.
        HomePreferencesUtil.getInstance().putDefaultIdentity(identityId);
        presenter.getServiceInfo(identityId);
        presenter.getNavSearchContent(identityId);
        presenter.getBackgroundImg(identityId);
    }

    @Override
    public void setIdentityInfo(IdentityBeanOut identityBeanOut) {
        // With no identities the role id "3" is loaded; with one, that one is loaded; with
        // several, the stored default picks the header bean, and the dialog's initIdentityDialog
        // result is loaded. The second argument to setHeaderInfo is true only when there is one
        // identity or none. For roles "1" and "2" with stored default "2", the header shows bean
        // "2" and then initIdentityDialog(list, "2") decides the loaded id.
        if(identityBeanOut!=null&&identityBeanOut.getData()!=null&&identityBeanOut.getData().size()!=0) {
            if (identityBeanOut.getData().size() == 1) {
                lifeLayoutOperator.setHeaderInfo(identityBeanOut.getData().get(0), true);
                getServiceForIdentity(identityBeanOut.getData().get(0).getRoleId());
            } else {
                String identityId = HomePreferencesUtil.getInstance().getDefaultIdentity();
                if (String.valueOf(3).equals(identityId)) {
                    lifeLayoutOperator.setHeaderInfo(identityBeanOut.getData().get(0), false);
                } else {
                    // The loop does not break, so if several beans share the stored role id, the
                    // last of them stays in the header.
                    for (IdentityBeanOut.DataBean bean : identityBeanOut.getData()) {
                        if (identityId.equals(bean.getRoleId())) {
                            lifeLayoutOperator.setHeaderInfo(bean, false);
                        }
                    }
                }
                getServiceForIdentity(homeIdentityDialog.initIdentityDialog(identityBeanOut.getData(), identityId));
            }
        } else {
            lifeLayoutOperator.setHeaderInfo(null, true);
            getServiceForIdentity(String.valueOf(3));
        }
    }

    private void initView(View view, View headView) {
        tv_Search = (TextView) view.findViewById(R.id.search_text);
        searchRlBg = view.findViewById(R.id.search_rl_bg);
        searchBarBg = view.findViewById(R.id.search_bar_bg);
        identity_rl = view.findViewById(R.id.identity_rl);
        llSearch = (RelativeLayout) view.findViewById(R.id.ll_search);
        identityTv = (TextView) view.findViewById(R.id.identity_tv);
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        cityText = (TextView)headView.findViewById(R.id.city_text);
        VersionTransitionUtils mUtils = (VersionTransitionUtils) SpecialStartActivitiesUtil.getInstance().
                getCurrentVersionObj(VersionTransitionUtils.class);
        // The city label keeps its layout text unless the helper exists and returns a non-empty
        // name.
        if (mUtils != null&&!TextUtils.isEmpty(mUtils.getCityName(getContext())) ) {
            cityText.setText(mUtils.getCityName(getContext()));
        }
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        mPtrFrame = (HomePtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        topview = headView.findViewById(R.id.topview);
        topview.setFocusable(true);
        topview.setFocusableInTouchMode(true);
        topview.requestFocus();
        ivLightBar = (ImageView) view.findViewById(R.id.auth_lightbar);
        // The operator receives these views and keeps working on them later, for the header info,
        // weather and background.
        lifeLayoutOperator = new XJDLifeLayoutOperator(getActivity(),view,headView,mPtrFrame,iv_background,identity_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBarBg.getLayoutParams();
        // The search bar backdrop is sized to the status bar and starts transparent, as does
        // searchRlBg; the scroll listener fades both in.
        layoutParams.height = DensityUtil.getStatusBarHeight(getContext());
        searchBarBg.setLayoutParams(layoutParams);
        searchBarBg.setAlpha(0f);
        searchRlBg.setAlpha(0f);
    }


    private void refreshView() {
        final int bgHeight = DensityUtil.dip2px(getContext(), 180);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list itself can be pulled down, that is, when it
                // is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mc_hplist, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears isRefush so the next userRegister call skips registration, then reloads
                // with both flags false.
                isRefush = false;
                presenter.onShow(false,false);
            }
        });
        // oldY is the screen Y of topview at which the fade begins; bgHeight limits how far above
        // the screen the effect still applies.
        final int oldY = DensityUtil.dip2px(getContext(), 67);
        mc_hplist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int resetPending = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] location = new int[2];
                topview.getLocationOnScreen(location);
                int locY = location[1];
                // Nothing changes when topview is exactly at 0, below oldY, or more than bgHeight
                // above the top of the screen. For the other positions progress is (oldY - locY) /
                // oldY. With oldY = 201 px, locY = 150 gives 51 / 201 ≈ 0.25, so the plain
                // backgrounds stay; locY = 100 gives about 0.50, just over half, so the moving
                // backgrounds are used.
                if (locY == 0 || locY > oldY || (locY < oldY && locY < -bgHeight)) {

                } else {
                    if (locY < oldY) {
                        float progress = (float) (oldY - locY) / oldY;
                        searchRlBg.setAlpha(progress);
                        searchBarBg.setAlpha(progress);
                        ViewUtil.turnWhiteToBlackColor(identityTv,null,tv_Search,searchIcon, progress);
                        // resetPending records whether the reset branch below has run; setting it back to
                        // 1 lets that reset fire again the next time locY reaches oldY.
                        if (resetPending == 0) {
                            resetPending = 1;
                        }
                        if (progress > 0.5f) {
                            llSearch.setBackgroundResource(R.drawable.custom_notapprove_move_bg);
                            identity_rl.setBackgroundResource(R.drawable.custom_notapprove_move_bg);
                        } else {
                            llSearch.setBackgroundResource(R.drawable.custom_notapprove_bg);
                            identity_rl.setBackgroundResource(R.drawable.custom_notapprove_bg);
                        }
                    } else {
                        // Reached only when locY equals oldY; the resetPending flag keeps this reset from
                        // repeating on every scroll event at that position.
                        if (resetPending == 1) {
                            resetPending = 0;
                            llSearch.setBackgroundResource(R.drawable.custom_notapprove_bg);
                            identity_rl.setBackgroundResource(R.drawable.custom_notapprove_bg);
                            searchRlBg.setAlpha(0f);
                            searchBarBg.setAlpha(0f);
                            ViewUtil.turnWhiteToBlackColor(identityTv,null,tv_Search,searchIcon,0f);
                        }
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
                    // The top margin follows topview, so the background scrolls with the header.
                    // At locY = oldY the margin is 0; at locY = 150 with oldY = 201 it is -51.
                    params.setMargins(0, locY - oldY, 0, 0);
                    iv_background.setLayoutParams(params);
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored here and read by onShow, which skips all reloading and tracking while the
        // fragment is hidden.
        isHideFragment = hidden;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The flags are checked in a fixed order: an auth return wins over a normal click, which
        // wins over an all-services click. The all-services and default branches reload the same
        // way, and only the first also clears its flag.
        if (!isHideFragment) {
            if (presenter != null) {
                if (isFromH5ForAuth) {
                    isFromH5ForAuth = false;
                    isRefush = false;
                    presenter.updateAuthStatus();
                    presenter.getUserApproveInfo();
                } else if (isNormalClick) {
                    isNormalClick=false;
                } else if (isAllServerClick) {
                    presenter.onShow(true, true);
                    isAllServerClick = false;
                } else {
                    presenter.onShow(true, true);
                }
            }
            // Logs a page-view event and tracks the page each time the visible fragment is shown,
            // even when no reload happens.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(),
                    null, "1", "ZY0001", null, null, "4");
            SensorsDataUtils.track("HomePage");
        }
    }

    private void initOnClick() {
        llSearch.setOnClickListener(this);
        identity_rl.setOnClickListener(this);
    }

    /**
     * Left empty: the fragment builds its own presenter in onCreateContentView.
     */
    @Override
    public void setPresenter(CustomHomePageContract.Presenter presenter) {

    }

    @Override
    public void setHeadViewBack(BackgroundBean back) {
        lifeLayoutOperator.setHeadViewBack(back);
        // A background response also ends the loading dialog.
        dismissLoadingDialogs();
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        SensorsDataUtils.track("HomePage");
    }

    /**
     * No-op: approval info from the presenter is not shown here.
     */
    @Override
    public void setUserApproveStatus(TNPUserNewAuditInfo approveinfo) {

    }

    @Override
    public void setUserApproveUpgrade(TNPUserNewAuditStatus userstatus) {

    }

    @Override
    public void setFirstPageInfo(HomePageResponse data) {
        // Only the first group with style "1000" is removed. The break is needed because removing
        // inside a for-each and then continuing would throw ConcurrentModificationException. The
        // list in data is changed in place. A null or empty group list leaves the adapter's
        // current content unchanged, but a list whose only group has style "1000" passes an empty
        // list to the adapter.
        List<AppGroupsBean> list = data.getAppGroups();
        if (list != null && list.size() > 0) {
            for (AppGroupsBean agb : list) {
                if (agb.getStyle().equals("1000")) {//去掉style为1000的分组
                    list.remove(agb);
                    break;
                }
            }
            hpAdapter.setList(list, data.getSpecialGroups(), data.getToplinelist());
        }
    }

    @Override
    public void setWeatherInfo(LifeBean lifeBean) {
        lifeLayoutOperator.setWeatherInfo(lifeBean);
    }

    @Override
    public void userRegister(String toonNum) {
        // Registration runs only if no action cleared isRefush since the last call; the flag then
        // goes back to true.
        if (isRefush) {
            new VirtualCardHelper().userRegister(toonNum);
        }
        isRefush = true;
    }

    @Override
    public void setFromH5ForAuth(boolean isAuth) {
        isFromH5ForAuth = isAuth;
    }

    @Override
    public void setRefush(boolean isRefush) {
        this.isRefush = isRefush;
    }

    @Override
    public void setRegionList(List<RegionBean> beans) {

    }

    @Override
    public void setCustomServices(List<FirstPageInfo> beans) {
        // A null list becomes an empty one, so the adapter always gets at least the trailing
        // entry.
        if(beans==null){
            beans = new ArrayList<>();
        }
        // The "全部" entry appended to the passed list is the one the item click handler recognises
        // by its title to open the full app list.
        FirstPageInfo firstPageInfo = new FirstPageInfo();
        firstPageInfo.setAppTitle("全部");
        beans.add(firstPageInfo);
        hpAdapter.setMyCustomApps(beans);
    }

    @Override
    public void showLoadingDialogs(boolean isshow) {
        showLoadingDialog(isshow);
    }

    @Override
    public void dismissLoadingDialogs() {
        dismissLoadingDialog();
    }

    @Override
    public void ApproveingRemind() {

    }

    @Override
    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void setNavSearchHint(String hint) {
        // An empty hint keeps whatever text the search label already has.
        if (!TextUtils.isEmpty(hint)) {
            tv_Search.setText(hint);
        }
    }

    @Override
    public void refreshComplete() {
        // Guarded because the presenter may call this before onCreateContentView has set
        // mPtrFrame.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showTextViewPrompt(message);
        }
    }

    /**
     * item点击回调
     */
    OnItemClickAPP onItemClickAPP = new OnItemClickAPP() {
        @Override
        public void onitemClick(FirstPageInfo fpi) {
            // A null item is ignored. Any other item clears isRefush. The "全部" entry opens the app
            // list with group 0 and marks isAllServerClick so the return reloads; any other item
            // opens through the presenter and marks isNormalClick so the return does not reload.
            if (fpi != null) {
                isRefush = false;
                if (!TextUtils.isEmpty(fpi.getAppTitle()) && fpi.getAppTitle().equals("全部")) {
                    presenter.JumpmoreApp(0);
                    isAllServerClick = true;
                } else {
                    presenter.ListViewItemClick(fpi);
                    isNormalClick = true;
                }
            }
        }

        @Override
        public void onitemLongClick() {

        }

        @Override
        public void OnClickMyCard() {

        }

        @Override
        public void scrollContentClick(ScrollContentBean item) {
            // The id is passed as text, or as null when it has none.
            presenter.jumpHtml(item.getUrl()+"",(item.getId()!=null?item.getId()+"":null),0,item.getTitle());
        }


        @Override
        public void onItemMore(int groupId) {
            // Unlike the "全部" entry, this sets no flag, so the return from this screen takes
            // onShow's default reload.
            presenter.JumpmoreApp(groupId);
        }

        @Override
        public void onToplineClick(ToplineBean bean) {
            // Sets isNormalClick but leaves isRefush unchanged, unlike the app and search clicks.
            isNormalClick = true;
            presenter.jumpToplineClick(bean);
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Search marks a normal click and clears isRefush, so the return neither reloads nor
        // registers.
        if (id == R.id.ll_search) {
            presenter.JumpSearch();
            isNormalClick = true;
            isRefush = false;
        }
        // The dialog check guards clicks that arrive before onCreateContentView has created it.
        if (id == R.id.identity_rl && homeIdentityDialog != null) {
            homeIdentityDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // The presenter is released after the superclass teardown; it is null only if the
            // content view was never built.
            presenter.onDestroyPresenter();
        }
    }
    @Override
    public void onResume() {
        // Adds nothing here: reloading on return is handled by onShow.
        super.onResume();
    }

}
