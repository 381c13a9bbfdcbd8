/*
 * Reply model holding a ranking as a list of SRankItem.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class RankListResponse extends ServiceResult {
    public List<SRankItem> ranks;
}
