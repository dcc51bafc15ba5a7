/*
 * Keeps the editor's location in an AddressModel and mirrors it on the attached address view. The
 * presenter is the view's click listener, a picker result arriving through onActivityResult is
 * saved, and every save redraws the address text.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.content.Intent;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.activity.weibo.model.AddressModel;
import com.drarotix.qun.utils.T;

import java.util.List;

public final class PresenterAddressImpl extends IContractWriteWeibo.PresenterAddress
        implements IContractWriteWeibo.IViewAddress.OnClickListener {

    private final BaseActivity activity;
    private final AddressModel addressModel;

    public PresenterAddressImpl(final BaseActivity baseActivity,
            final AddressModel addressModel, final IContractWriteWeibo.IViewAddress view) {
        super();
        this.activity = baseActivity;
        this.addressModel = addressModel;
        attachView(view);
    }

    @Override
    public boolean acceptsRequestCode(int requestCode) {
        // Matches only request code 10.
        return requestCode == 10;
    }

    @Override
    public List getWriteQuns() {
        return this.addressModel.getWriteQuns();
    }

    @Override
    public void onViewAttached() {
        getView().setAddress(this.addressModel.getAddress());
        getView().setClickListener2(this);
    }

    @Override
    public boolean onActivityResult(Intent data) {
        // Missing coordinates read as 0; only the address decides whether the location is kept.
        double lat = data.getDoubleExtra("address_lat", 0);
        double lng = data.getDoubleExtra("address_lng", 0);
        String address = data.getStringExtra("address");
        saveLocation(address, lat, lng);
        // Returns false after saving the location.
        return false;
    }

    @Override
    public void saveLocation(final String address, double lat, double lng) {
        // A null or empty address clears the model and ignores lat and lng; otherwise all three
        // are stored. Either way the view then shows the model's address.
        if (T.isNotEmpty(address)) {
            this.addressModel.setLocation(address, lat, lng);
        } else {
            this.addressModel.clear();
        }
        getView().setAddress(this.addressModel.getAddress());
    }
}
