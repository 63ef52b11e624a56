package com.eltavel.module.onlineoutser.data;

/**
 * The prescription detail of the consultation module: the same answer as the medical-cloud
 * module's prescription detail.
 */
public class EleRecipeDetailsResEntity extends com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity {
}
