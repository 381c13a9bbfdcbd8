package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

/** One place of a ranking: the user, its place from 1 and the count it is ranked by. */
public class SRankItem {
    public SUser user;
    public int rank;
    public int value;
}
