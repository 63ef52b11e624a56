package com.tormeria.doctor.ca.entity

class NdsSdkParam
