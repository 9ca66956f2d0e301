/*
 * Wraps the follow-up server's HTTP endpoints for visit (healing) records, course-of-treatment
 * entries, record forms, team lists and treatment plans, and turns each reply into a typed result
 * bean. Every method follows one path: it builds the request URL from its arguments, sends it
 * through RequestUtil as a GET or as a JSON POST, and lets Gson parse the reply text into the
 * method's return type. When Gson yields null, the method builds a failure bean with a generic
 * system-error message instead. When anything inside the try block throws, the failure bean
 * carries a server-request-error message, so reply handling never returns null to callers. The
 * single shared instance holds no state, so the methods can be called in any order.
 */
package com.fenrivan.followup.service;

import android.net.Uri;
import android.util.Log;

import com.fenrivan.followup.entity.AddPlanMul;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.CourseForm;
import com.fenrivan.followup.entity.CourseList4Json;
import com.fenrivan.followup.entity.CourseNameKey1;
import com.fenrivan.followup.entity.CourseNameKey2;
import com.fenrivan.followup.entity.CourseSave;
import com.fenrivan.followup.entity.FindCourse4Json;
import com.fenrivan.followup.entity.FindCourseForm4Json;
import com.fenrivan.followup.entity.GetForms4Json;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.entity.HealingInfo4Json;
import com.fenrivan.followup.entity.HealingList4Json;
import com.fenrivan.followup.entity.HealingListNew4Json;
import com.fenrivan.followup.entity.Plans4Json;
import com.fenrivan.followup.entity.SynMedicine4Json;
import com.fenrivan.followup.entity.TeamInfo4Json;
import com.fenrivan.followup.entity.user.UserHealingList4Json;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IllRecordService {

	/**
	 * Created lazily by getInstance and kept for the life of the process; the class has no other
	 * fields, so every caller shares this one stateless object.
	 */
	private static IllRecordService diseaseService;

	/**
	 * Private so the only way to obtain the service is through getInstance.
	 */
	private IllRecordService() {

	}

	/**
	 * Synchronized so that two threads arriving while the field is still null cannot both
	 * construct an instance; after the first call it simply returns the stored object.
	 */
	public synchronized static IllRecordService getInstance() {
		if (diseaseService == null) {
			diseaseService = new IllRecordService();
		}
		return diseaseService;
	}

    /**
     * 查找病历信息
     * @param userId
     * @return
     */
    public UserHealingList4Json getUserHealing(String userId) {
        UserHealingList4Json result;
        // The user id is appended to the path exactly as given, with no encoding, so an id
        // containing a slash would address a different path.
        String servicePath = "http://api.followup.example/csmz/dhccApi/healing/userGetHealing/" + userId;
        try {
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            // The TypeToken hands Gson the target type; fields in the reply that the bean does not
            // declare are ignored by Gson's default behaviour.
            result = gson.fromJson(backjson,
                    new TypeToken<UserHealingList4Json>() {
                    }.getType());
            // Gson returns null for a null or empty reply body, so that case lands here with the
            // generic system-error text instead of handing null to the caller.
            if (result == null) {
                result = new UserHealingList4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            // The bean is first built with the system-error text and msg is then overwritten with
            // the server-request-error text, so a caller can tell a thrown request or parse
            // failure (this text) from an empty reply (the system-error text).
            result = new UserHealingList4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same request, parse and fallback sequence as getUserHealing, differing only in the endpoint
     * and in parsing the reply into HealingList4Json.
     */
    public HealingList4Json getHealing(String userId) {
        HealingList4Json result;
        String servicePath = "http://api.followup.example/csmz/dhccApi/healing/getHealing/" + userId;
        try {
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<HealingList4Json>() {
                    }.getType());
            if (result == null) {
                result = new HealingList4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new HealingList4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * A third variant of the healing lookup: it calls the list endpoint and parses into
     * HealingListNew4Json, with the same two-message fallback.
     */
    public HealingListNew4Json getHealingNew(String userId) {
        HealingListNew4Json result;
        String servicePath = "http://api.followup.example/csmz/dhccApi/healing/getHealingList/" + userId;
        try {
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<HealingListNew4Json>() {
                    }.getType());
            if (result == null) {
                result = new HealingListNew4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new HealingListNew4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }

    
    
    /**
     * @param diseaseId
     * @return
     */
    public FindCourse4Json findCourse(String diseaseId) {
        FindCourse4Json result;
        // Unlike the healing lookups, this one addresses the rest/diseaseCourse service root
        // rather than the dhccApi root, keyed by the disease id.
        String servicePath = "http://api.followup.example/zzzxyyJklApi/rest/diseaseCourse/getDCInfo/"
                + diseaseId;
        try {
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<FindCourse4Json>() {
                    }.getType());
            if (result == null) {
                result = new FindCourse4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new FindCourse4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
	/**
	 * @param dtCourse
	 * @return
	 */
	public BaseBeanMy submitCourse(CourseSave dtCourse) {
		BaseBeanMy result;
		Gson gson = new Gson();
		// The CourseSave is serialised before the try block, so an exception thrown by Gson here
		// reaches the caller instead of becoming a failure bean.
		String jobj = gson.toJson(dtCourse);
		try {
			String backjson = RequestUtil.postJson("http://api.followup.example/csmz/dhccApi/dossierCourse/saveCourse", jobj);
			// Concatenating with an empty string turns a null reply into the text null for
			// logging.
			Log.d("msg", ""+backjson);
			gson = new Gson();
			 result = gson.fromJson(backjson,
	                    new TypeToken<BaseBeanMy>() {
	                    }.getType());
			if(result==null){
				// BaseBeanMy is built with its no-argument constructor in both failure branches,
				// so only msg is set and the two cases share one submission-failed text.
				result = new BaseBeanMy();
				result.msg = "信息提交操作失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new BaseBeanMy();
			result.msg = "信息提交操作失败!";
		}

		return result;
	}
	
	/**
	 * 根据id删掉一个计划
	 * @param planId
	 * @return
	 */
	public BaseBeanMy deletePlan(String planId) {
		BaseBeanMy result;
		// A deletion is sent as a GET with the plan id as the last path segment; the server's
		// verdict comes back in the parsed BaseBeanMy, and neither the URL nor the reply is
		// logged.
		String servicePath = "http://api.followup.example/csmz/dhccApi/plan/deletePlan/"
				+ planId;
		try {
			String backjson = RequestUtil.getRequest(servicePath,true);
			Gson gson = new Gson();
			result = gson.fromJson(backjson, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (result == null) {
				result = new BaseBeanMy(false, "系统异常！");
			}
		} catch (Exception e) {
			result = new BaseBeanMy(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据id删掉一个就诊纪录
	 * @param healingId
	 * @return
	 */
	public BaseBeanMy deleteHealing(String healingId){
		BaseBeanMy result;
		// Same GET-and-parse sequence as deletePlan, addressing the healing delete endpoint by
		// visit-record id.
		String servicePath = "http://api.followup.example/csmz/dhccApi/healing/deleteHealing/"
				+ healingId;
		try {
			String backjson = RequestUtil.getRequest(servicePath, true);
			Gson gson = new Gson();
			result = gson.fromJson(backjson, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (result == null) {
				result = new BaseBeanMy(false, "系统异常！");
			}

		} catch (Exception e) {
			result = new BaseBeanMy(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Removes a record form by id through the csmForm delete endpoint, with the same two-message
	 * fallback as the other deletions.
	 */
	public BaseBeanMy deleteForm(String formId){
		BaseBeanMy result;
		String servicePath = "http://api.followup.example/csmz/dhccApi/csmForm/deleteForm/"
				+ formId;
		try {
			String backjson = RequestUtil.getRequest(servicePath, true);
			Gson gson = new Gson();
			result = gson.fromJson(backjson, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (result == null) {
				result = new BaseBeanMy(false, "系统异常！");
			}

		} catch (Exception e) {
			result = new BaseBeanMy(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * user或dossier查看治疗计划
	 * @param id
	 * @param flag
	 * @return
	 */
	public Plans4Json findDossierPlan(String id, String flag){
		Plans4Json result;
		// The id fills the path and flag becomes the userType query parameter; for example, id 42
		// with flag 1 yields …/findHealPlan/42?userType=1. The URL is logged before the request so
		// it appears even when the request throws.
		String servicePath = String.format("http://api.followup.example/csmz/dhccApi/plan/findHealPlan/%s?userType=%s",
				id, flag);
		Log.d("msg", servicePath);
		try {
			String backjson = RequestUtil.getRequest(servicePath, true);
			Log.d("msg", backjson);
			Gson gson = new Gson();
			result = gson.fromJson(backjson, new TypeToken<Plans4Json>() {
			}.getType());
			if (result == null) {
				result = new Plans4Json(false, "系统异常！");
			}
		} catch (Exception e) {
			result = new Plans4Json(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return result;
	}
	
	public HealingInfo4Json getHealingInfo(String healingId, String userId) {
		HealingInfo4Json result;
		// Both ids become path segments in order, healing id first and then user id, so swapping
		// the arguments would address a different resource.
		String path = String.format(
				"http://api.followup.example/csmz/dhccApi/healing/getHealingInfo/%s/%s", healingId, userId);
		try {
			String json = RequestUtil.getRequest(path, true);
			Gson gson = new Gson();
			result = gson.fromJson(json,
					new TypeToken<HealingInfo4Json>() {
					}.getType());
			if (result == null) {
				result = new HealingInfo4Json(false, "系统异常！");
			}
		} catch (Exception e) {
			result = new HealingInfo4Json(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 返回团队列表
	 * @param dossierId
	 * @return
	 */
	public TeamInfo4Json getTeamInfo(String dossierId) {
		TeamInfo4Json result;
		// The dossier id goes in as the only path parameter, and the reply is parsed into
		// TeamInfo4Json.
		String path = String.format(
				"http://api.followup.example/csmz/dhccApi/dossier/findTeamList/%s", dossierId);
		try {
			String json = RequestUtil.getRequest(path, true);
			Gson gson = new Gson();
			result = gson.fromJson(json,
					new TypeToken<TeamInfo4Json>() {
					}.getType());
			if (result == null) {
				result = new TeamInfo4Json(false, "系统异常！");
			}
		} catch (Exception e) {
			result = new TeamInfo4Json(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 删除病历夹中的一个诊疗过程
	 * 
	 * @param courseId
	 * @return
	 */
	public BaseBeanMy deleteCaseProcess(String courseId) {
		BaseBeanMy result;
		// Deletes one course entry from the dossier by course id through the dossierCourse delete
		// endpoint, returning the parsed acknowledgement or a failure bean.
		String servicePath = "http://api.followup.example/csmz/dhccApi/dossierCourse/deleteCourse/"
				+ courseId;
		try {
			String backjson = RequestUtil.getRequest(servicePath,
					true);
			Gson gson = new Gson();
			result = gson.fromJson(backjson, new TypeToken<BaseBeanMy>() {
			}.getType());
			if (result == null) {
				result = new BaseBeanMy(false, "系统异常！");
			}

		} catch (Exception e) {
			result = new BaseBeanMy(false, "系统异常！");
			result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 查询当前团队类型对应的表单
	 * @param healingId  就诊纪录id
	 * @param courseId
	 * @return
	 */
	public FindCourseForm4Json findCourseForm(String healingId, String courseId){
		FindCourseForm4Json result; 
		// The healing id is a path segment while the course id travels as the courseId query
		// parameter; a null courseId is concatenated as the text null.
		String path = "http://api.followup.example/csmz/dhccApi/csmForm/findCourseForm/" + healingId + "?courseId="+ courseId;
		
		try {
            String json = RequestUtil.getRequest(path, true);
            Gson gson = new Gson();
            result = gson.fromJson(json,
                    new TypeToken<FindCourseForm4Json>() {
                    }.getType());
            if (result == null) {
                result = new FindCourseForm4Json(false, "系统异常！");
            }
        } catch (Exception e) {
            result = new FindCourseForm4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
	}
	
	
	/**
	 * 根据就诊纪录id查询纪录表单
	 * @param healingId
	 * @return
	 */
	public GetForms4Json getFormsByHealingId(String healingId){
		GetForms4Json result; 
		String path = "http://api.followup.example/csmz/dhccApi/csmForm/getFormsByHealingId/" + healingId;
		// LogUtils is used here instead of Log.d; the URL is logged before the request so it shows
		// up even when the request fails.
		LogUtils.i(path);
		try {
            String json = RequestUtil.getRequest(path, true);
            LogUtils.i(json);
            Gson gson = new Gson();
            result = gson.fromJson(json,
                    new TypeToken<GetForms4Json>() {
                    }.getType());
            if (result == null) {
                result = new GetForms4Json(false, "系统异常！");
            }
        } catch (Exception e) {
            result = new GetForms4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * 根据就诊纪录id查询诊疗过程表单
	 * @param healingId
	 * @return
	 */
	public CourseForm getCourseFormsByHealingId(String healingId){
		CourseForm result; 
		String path = String.format("http://api.followup.example/csmz/dhccApi/dossierCourse/getCourseForm/%s", healingId);
		try {
            // The request goes out as a POST with an empty body, so the id travels only in the
            // path.
            String json = RequestUtil.postJson(path, "");
            LogUtils.i(json);
            Gson gson = new Gson();
            result = gson.fromJson(json,
                    new TypeToken<CourseForm>() {
                    }.getType());
            if (result == null) {
            	 // CourseForm is built with its no-argument constructor, so only msg is set. These
            	 // messages lack the full-width exclamation mark the other methods use, so any
            	 // caller matching on the text must expect both forms.
            	 result = new CourseForm();
 				result.msg = "系统异常";
            }
        } catch (Exception e) {
        	result = new CourseForm();
			result.msg = "请求服务器异常";
            e.printStackTrace();
        }
        return result;
	}
	
	
	public CourseNameKey1 getFirstCourseNameKey(String healingId){
        CourseNameKey1 result;
        // 1+"" turns the int into the string "1" for the second %s slot, which selects the first
        // key set; getSecondCourseNameKey sends "2" to the same endpoint and parses the reply into
        // CourseNameKey2.
        String servicePath = String.format("http://api.followup.example/csmz/dhccApi/dossierCourse/findCourseNameKey/%s/%s", healingId,1+"");
        try {
        	Log.d("msg", servicePath);
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<CourseNameKey1>() {
                    }.getType());
            if (result == null) {
                result = new CourseNameKey1(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new CourseNameKey1(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
	}
	
    public CourseNameKey2 getSecondCourseNameKey(String healingId) {
        CourseNameKey2 result;
        // Identical to getFirstCourseNameKey apart from the trailing segment 2 and the result
        // type, so both lookups are needed to obtain both key sets.
        String servicePath = String.format("http://api.followup.example/csmz/dhccApi/dossierCourse/findCourseNameKey/%s/%s", healingId,2+"");
        try {
            Log.d("msg", servicePath);
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            Log.d("msg", backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<CourseNameKey2>() {
                    }.getType());
            if (result == null) {
                result = new CourseNameKey2(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new CourseNameKey2(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 同步his处已有的用药
     * @param healingId
     * @return
     */
    public SynMedicine4Json synHisMedicineByHealingId(String healingId){
    	SynMedicine4Json result;
    	String path = String.format("http://api.followup.example/csmz/dhccApi/dossierCourse/synHisMedicineByHealingId/%s", healingId);
    	LogUtils.i(path);
    	
    	try {
			String backjson = RequestUtil.getRequest(path,true);
			LogUtils.i(backjson);
			Gson gson = new Gson();
         	// SynMedicine4Json is parsed like the others, but its failure beans are filled field
         	// by field rather than through a two-argument constructor.
         	result = gson.fromJson(backjson, new TypeToken<SynMedicine4Json>() {}.getType());
			if(result==null){
				 result = new SynMedicine4Json();
	             // success is a string field on this bean, so it is set to the text "false". Both
	             // the empty-reply case and the exception case carry the same server-request-error
	             // text, so callers cannot tell them apart by msg.
	             result.success = "false";
	             result.msg = "请求服务器异常！";
			}
		} catch (Exception e) {
			result = new SynMedicine4Json();
            result.success = "false";
            result.msg = "请求服务器异常！";
			e.printStackTrace();
		}
    	return result;
    }
    

	/**
	 * 根据疾病id、医院id和就诊纪录id获取诊疗过程列表
	 * @param diseaseKindId
	 * @param hospitalId
	 * @param healingId
	 * @return
	 */
    public CourseList4Json findCourseListByHealing(String diseaseKindId, String hospitalId, String healingId) {
        CourseList4Json result;
        // Three ids fill the path in the order disease kind, hospital, healing, and the fixed
        // version=2 query parameter is always appended; for example, (3, 7, 11) gives
        // …/listDiseaseCourses/3/7/11?version=2.
        String servicePath = String.format("http://api.followup.example/zzzxyyJklApi/rest/diseaseCourse/listDiseaseCourses/%s/%s/%s?version=2", 
        		diseaseKindId, hospitalId, healingId);
        LogUtils.i(servicePath);
        try {
            String backjson = RequestUtil.getRequest(servicePath,
                    true);
            LogUtils.i(backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<CourseList4Json>() {
                    }.getType());
            if (result == null) {
                result = new CourseList4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new CourseList4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    } 

    /**
     * 查看治疗计划
     * @param userId
     * @return
     */
    public HealPlan4Json findHealPlanIndex(String userId) {
        HealPlan4Json result;
        // The trailing 0 segment is the only difference from findAllHealPlan, which sends 1 to the
        // same endpoint; both parse into HealPlan4Json.
        String servicePath = String.format("http://api.followup.example/zzzxyyJklApi/rest/csmPlan/getHealingPlans/%s/0", userId);
        try {
            String backjson = RequestUtil.getRequest(servicePath, true);
            LogUtils.i(backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<HealPlan4Json>() {
                    }.getType());
            if (result == null) {
                result = new HealPlan4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new HealPlan4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
  public HealPlan4Json findAllHealPlan(String userId) {
        HealPlan4Json result;
        // Unlike findHealPlanIndex, this method logs the URL before sending it, and the reply
        // after.
        String servicePath = String.format("http://api.followup.example/zzzxyyJklApi/rest/csmPlan/getHealingPlans/%s/1", userId);
        LogUtils.i(servicePath);
        try {
            String backjson = RequestUtil.getRequest(servicePath, true);
            LogUtils.i(backjson);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,new TypeToken<HealPlan4Json>() {
            }.getType());
            if (result == null) {
                result = new HealPlan4Json(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new HealPlan4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
  
    public BaseBeanMy addNewPlan(String healingId, String planDate, String intro) {
        BaseBeanMy result;
        // Only intro passes through Uri.encode, because it is free text placed in a path segment;
        // spaces and slashes are escaped, so an intro of a b/c becomes a%20b%2Fc and cannot add
        // extra segments. healingId and planDate are inserted unencoded.
        String servicePath = String.format("http://api.followup.example/csmz/dhccApi/plan/addPlan/%s/%s/%s", healingId, planDate, Uri.encode(intro));
        
        try {
        	// Sent as a POST with an empty body; all of the plan data is in the path.
        	String backjson = RequestUtil.postJson(servicePath, "");
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<BaseBeanMy>() {
                    }.getType());
            if (result == null) {
                result = new BaseBeanMy(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new BaseBeanMy(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
    public BaseBeanMy addNewPlanMul(List<AddPlanMul> addPlanMuls) {
        BaseBeanMy result;
        Gson gson = new Gson();
        // The whole list becomes one JSON array in the request body, built before the try block so
        // a serialisation exception reaches the caller; an empty list is sent as [].
        String json = gson.toJson(addPlanMuls);
        LogUtils.i(json);
        try {
            String backjson = RequestUtil.postJson("http://api.followup.example/csmz/dhccApi/plan/addPlansForApp", json);
            LogUtils.i(backjson);
            gson = new Gson();
            result = gson.fromJson(backjson,
                   new TypeToken<BaseBeanMy>() {
                   }.getType());
            if (result == null) {
                result = new BaseBeanMy(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new BaseBeanMy(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    
    public BaseBeanMy modifyPlanDate(String planId, String planDate){
    	BaseBeanMy result;
    	// The plan id and the new date become two path segments of a bodiless POST; the date is
    	// sent exactly as the caller formatted it.
    	String path = String.format("http://api.followup.example/csmz/dhccApi/plan/modifyPlanDate/%s/%s", planId, planDate);
    	
    	try {
			String json = RequestUtil.postJson(path, "");
			 Gson gson = new Gson();
	         result = gson.fromJson(json,  new TypeToken<BaseBeanMy>() {}.getType());
	         if (result == null) {
	                result = new BaseBeanMy(false, "系统异常！");
	         }
		} catch (Exception e) {
			 result = new BaseBeanMy(false, "系统异常！");
	         result.msg = "请求服务器异常！";
	         e.printStackTrace();
		}
    	return result;
    }
    
    public BaseBeanMy savePhoneLog(String userId, String phoneModel, String systemVersion) {
        BaseBeanMy result;
        // Records the phone model and system version against the user id as three GET path
        // segments, none of them URL-encoded, and returns the parsed acknowledgement or a failure
        // bean.
        String servicePath = String.format("http://api.followup.example/csmz/dhccApi/login/savePhoneLog/%s/%s/%s", userId,phoneModel,systemVersion);
        try {
            String backjson = RequestUtil.getRequest(servicePath, true);
            Gson gson = new Gson();
            result = gson.fromJson(backjson,
                    new TypeToken<BaseBeanMy>() {
                    }.getType());
            if (result == null) {
                result = new BaseBeanMy(false, "系统异常！");
            }

        } catch (Exception e) {
            result = new BaseBeanMy(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
}
