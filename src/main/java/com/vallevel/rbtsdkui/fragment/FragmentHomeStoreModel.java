package com.vallevel.rbtsdkui.fragment;

/**
 * Declares no members of its own beyond the Model contract.
 */
public class FragmentHomeStoreModel implements FragmentHomeStoreContract.Model {
}
