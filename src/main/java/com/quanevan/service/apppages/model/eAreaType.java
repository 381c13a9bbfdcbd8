/*
 * Areas a home-page template can hold; AreasModel counts every type but top and topFunction as a
 * middle area.
 */
package com.quanevan.service.apppages.model;

/** An area of the home page. */
public enum eAreaType {
    top, topFunction, mySchool, schoolManagement, courseLearn, extracurricularLearn, marketCenter, stu_expandMaterial, personShow,
    tea_teachCenter, tea_materialManager, tea_expandMaterial, tea_expandLearn,
    manageCenter, eduAffairsCenter, manage_teachCenter, manage_materialManager, manage_expandLearn, manage_expandMaterial
}
