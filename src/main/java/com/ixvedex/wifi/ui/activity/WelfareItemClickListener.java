/*
 * Passes a tap on a welfare item in WelfareDialog to the hosting HomeActivity, whose usedWelfare
 * claims that item and updates the dialog.
 */
package com.ixvedex.wifi.ui.activity;

import com.ixvedex.wifi.net.resp.Welfareresp;
import com.ixvedex.wifi.ui.view.WelfareDialog;

import java.util.List;

public class WelfareItemClickListener implements WelfareDialog.OnItemClick {
    private final HomeActivity hostActivity;

    public WelfareItemClickListener(HomeActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(List<Welfareresp.DataBean> dataList, int position) {
        hostActivity.usedWelfare(dataList, position);
    }
}
