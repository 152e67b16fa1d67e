/*
 * Write-only wrapper; setPkgs supplies the entries that are serialized under pkgs.
 */
package com.elmetra.asp_api.model;

import java.util.List;

/**
 * Sent as JSON: {"pkgs":[{"pkg":...,"version":...}]}.
 */
public class PkgsListModel {

    private List<InstalledPkgsModel> pkgs;

    public void setPkgs(List<InstalledPkgsModel> pkgs) {
        this.pkgs = pkgs;
    }
}
