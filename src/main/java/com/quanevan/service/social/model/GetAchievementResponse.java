package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

/**
 * What a student has earned: points, stars, flowers and medals.
 */
public class GetAchievementResponse extends ServiceResult {
    public int totalPoints;
    public int stars;
    public int flowers;
    public int medals;
}
