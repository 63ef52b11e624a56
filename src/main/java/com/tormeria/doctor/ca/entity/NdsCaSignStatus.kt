package com.tormeria.doctor.ca.entity

class NdsCaSignStatus
