package com.quanevan.service.social.model;

import java.util.List;

/**
 * A course category of the institution: its title and logo, how its row shows (0 list, 1
 * horizontal, 2 grid, 3 banner) and its first papers.
 */
public class SPaperCategory {
    public String categoryId;
    public String title;
    public String categoryLogoUrl;
    public int showType;
    public List<Paper> papers;
}
