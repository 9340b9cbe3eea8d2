package ly.rrnjnx.com.module_basic.mvp.model;

import ly.rrnjnx.com.module_basic.mvp.contract.ProfileContract;

/**
 * Implements ProfileContract.ProfileModel and declares no members of its own.
 */
public class ProfileModel implements ProfileContract.ProfileModel {
}
