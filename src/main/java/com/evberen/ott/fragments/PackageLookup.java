/*
 * Returns the index-th entry of the group's package list, reached through its package info; index
 * must lie within that list.
 */
package com.evberen.ott.fragments;

import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;

/**
 * The index-th package of a package group.
 */
public final class PackageLookup {

    private PackageLookup() {
    }

    public static PackageInfo.Package find(PackagesV2 packagesV2, int index) {
        return packagesV2.getPackageInfo().getPackages().get(index);
    }
}
