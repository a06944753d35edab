import com.dassault_systemes.JBusinessRulesEditor.BusinessRulesEditorServices;
import com.dassault_systemes.JBusinessRulesEditor.PLMBreConstants;
import com.dassault_systemes.JBusinessRulesModeler.BreFactory;
import com.dassault_systemes.JBusinessRulesModeler.IBreBusinessRule;
import com.dassault_systemes.knowledge_itfs.IKweAppResourceCriterionValue;
import com.dassault_systemes.knowledge_itfs.IKweAppResourceItem;
import com.dassault_systemes.knowledge_itfs.IKweAppResourceSubItem;
import com.dassault_systemes.knowledge_itfs.IKweAppResourcesTableFinder;
import com.dassault_systemes.knowledge_itfs.IKweBROpening;
import com.dassault_systemes.knowledge_itfs.IKweBROpeningSet;
import com.dassault_systemes.knowledge_itfs.IKweSetupDataXMLParser;
import com.dassault_systemes.knowledge_itfs.IKweValue;
import com.dassault_systemes.knowledge_itfs.IKweValueFactory;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class emxBusinessRulesEditorProgram_mxJPO {

	public emxBusinessRulesEditorProgram_mxJPO(Context context, String[] args) throws Exception {
	}

	/**
	 * Charge les opening set dans la racine de l'arbre
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	@ProgramCallable
	public MapList getRoot(Context context, String[] args) throws Exception {
		MapList result = new MapList();
		
		// Check admin role
		if(!isAdminRole(context)) {
			return result;
		}
		
		result = getBROpeningSets(context);
		return result;
	}
	
	/**
	 * Charge les enfants de n'importe quel niveau
	 * @param context
	 * @param args
	 * @return
	 */
	@ProgramCallable
	public MapList getChildren(Context context, String[] args) {
		MapList result = new MapList();
		String level = "0";
		
		try {
			//Sert à définir le type d'objet des enfants à charger
			String[] levelList = BusinessRulesEditorServices.getArg(args, "level").split(",");
			if(levelList != null) {
				level = String.valueOf(levelList.length);
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Tree expension level : " + level);
			}
			else {
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Tree expension level can't be found");
			}
			
			if(level.equals("2")) {
				result = getBROpenings(context, args); //Les enfants d'un Opening Set sont des Openings
			}
			else if(level.equals("3")) {
				result = getBusinessRules(context, args); //Les enfants d'un Opening sont des Businessrules
			}
			else if(level.equals("4")) { //Les enfants d'un Business Rules sont des Criterion
				result = getCriterion(context, args);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	@ProgramCallable
	/**
	 * Charge les noms des objets de n'importe quel niveau, ajout des icones
	 */
	public Vector<String> getName(Context context, String[] args) throws Exception {
		String icon = "";
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		HashMap paramList = (HashMap) programMap.get("columnMap");
		String rowNumber = (String) ((HashMap) paramList.get("settings")).get("Row Number");
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty()) {
						String name = (String)objectMap.get("name");
						String id = (String)objectMap.get("id");
						String type = (String)objectMap.get("type");
						StringBuilder returnString = new StringBuilder();
						
						if(type.equals("openingSet")) {
							returnString.append(BusinessRulesEditorServices.getIcon("OpeningSet", id));
							returnString.append("<span title=\"" + id + "\">" + name + "</span>");
						}
						else if(type.equals("openingFull")) {
							returnString.append(BusinessRulesEditorServices.getIcon("OpeningFull", id));
							returnString.append("<span title=\"" + id + "\">" + name + "</span>");
						}
						else if(type.equals("openingEmpty")) {
							returnString.append(BusinessRulesEditorServices.getIcon("OpeningEmpty", id));
							returnString.append("<span title=\"" + id + "\">" + name + "</span>");
						}
						else if(type.equals("businessRule")) {
							icon = BusinessRulesEditorServices.getIcon("BusinessRule", id);
							BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Icon path : " + icon);
							returnString.append(icon);
							returnString.append("<a href='javascript:link(\"" + rowNumber + "\",\"" + id + "\",\"\",\"\")' class=\"object\">" + name + "</a>");
						}
						else if(type.equals("criterion")) {
							returnString.append(name);
						}
						else {
							returnString.append("Erreur");
							BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! No type found for the row " + rowNumber);
						}
						columnVals.addElement(returnString.toString());
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/**
	 * Charge le champ ExType
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	@ProgramCallable
	public Vector<String> getExType(Context context, String[] args) throws Exception {
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty()) {
						columnVals.addElement((String)objectMap.get("ExType"));
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/**
	 * Charge le champ Scope
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	@ProgramCallable
	public Vector<String> getScope(Context context, String[] args) throws Exception {
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty()) {
						columnVals.addElement((String)objectMap.get("Scope"));
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/**
	 * Charge le champ Description
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Vector<String> getDescription(Context context, String[] args) throws Exception {
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty()) {
						columnVals.addElement((String)objectMap.get("Description"));
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/**
	 * Charge le champ Critvalue
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Vector<String> getCritValue(Context context, String[] args) throws Exception {
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty()) {
						columnVals.addElement((String)objectMap.get("value"));
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/**
	 * Charge le champ de précédence des business rules
	 * @param context
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Vector<String> gethasPrec(Context context, String[] args) throws Exception {
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		MapList objectList = (MapList) programMap.get("objectList");
		Vector<String> columnVals = new Vector<String>(objectList.size());
		IBreBusinessRule current = null;
		
		if (null != objectList && objectList.size() > 0) {
			Iterator objectListItr = objectList.iterator();

			if (null != objectListItr) {

				while (objectListItr.hasNext()) {
					HashMap objectMap = (HashMap) objectListItr.next();
					
					if (null != objectMap && !objectMap.isEmpty() && ((String)objectMap.get("type")).equals("businessRule")) {
						//récupération du Business Rule
						String rule = (String)objectMap.get("id");
						current = BreFactory.getService().getBusinessRule(context, rule);
						//récupération du booléen de précédence sur ce Business Rule
						columnVals.addElement(current.gethasPrecedence(context));
					}
					else if (null != objectMap && !objectMap.isEmpty()) {
						//pas de précédence hors des business rules, la ligne garde sa place
						columnVals.addElement(null);
					}
					else {
						continue;
					}
				}
			}
		}
		return columnVals;
	}
	
	/*
	 * Retourne la liste des opening set ayant une valeur de scope correct à la racine de l'arbre
	 */
	private MapList getBROpeningSets(Context context) throws Exception {
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Begin getBROpeningSets");
		String id = "";
		boolean good = false;
		
		MapList result = new MapList();
		List listOS = ((IKweSetupDataXMLParser) KweInterfacesServices.getBRServices()).getBusinessRuleOpeningSets(context); //Récupère la liste des opening set

		if (listOS != null) {
			for(Iterator its = listOS.iterator(); its.hasNext(); ) {
				IKweBROpeningSet os = (IKweBROpeningSet)its.next();
				good = false;
				
				if (os != null) {
					List listO = os.getOpenings(); //Récupère la liste des opening
					if (listO != null) {
						for(Iterator ito = listO.iterator(); ito.hasNext(); ) {
							IKweBROpening o = (IKweBROpening)ito.next();
							
							PLMBreConstants.KweScopeType scope = PLMBreConstants.KweScopeType.fromInt(o.getScope());
							
							//On ne garde que les scopes correct, c'est à dire ceux qui contiennent un traitement serveur
							if (scope.equals(PLMBreConstants.KweScopeType.BRSERVERONLY) || scope.equals(PLMBreConstants.KweScopeType.BRCLIENTANDSERVER)) {
								good = true;
								break;
							}
						}
					}
					
					if(!good) {
						continue; //Si l'Opening set ne contient aucun openings avec le bon scope
					}

					id = os.getId();					

					//Création d'un HashMap pour chaque champ de l'objet
					Map hmOS = new HashMap();

					//Ajout de l'identifiant de l'Opening set
					hmOS.put("id", id);

					//Ajout du libellé de l'Opening set
					String nls = id + "StringResource";
					String msg = id + ".Alias";
					String tmp = BusinessRulesEditorServices.getNLSMessage(context, msg, null, nls);
					
					if (tmp.equals(msg)) {
						tmp = id;
					}
					hmOS.put("name", tmp);

					//Ajout du type spécial de l'objet
					hmOS.put("type", "openingSet");

					//Ajout de la description de l'Opening set
					msg = id + ".Description";
					tmp = BusinessRulesEditorServices.getNLSMessage(context, msg, null, nls);
					
					if (tmp.equals(msg)) {
						tmp = "";
					}
					hmOS.put("Description", tmp);

					result.add(hmOS);
					BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "openingSet : " + id);
				}
			}
			
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", result.size() + " openingSet with the correct scope (server-client/server) in " + listOS.size() + " openingSets found");
		}

		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "End getBROpeningSets");
		return result; 
	}

	/*
	 * Retourne la liste des opening ayant une valeur de scope correct
	 */
	private MapList getBROpenings(Context context, String[] args) throws RuntimeException, Exception {
		MapList result = new MapList();
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Begin getBROpenings");
		
		//Récupération de l'identifiant de l'Opening set
		String resSet = BusinessRulesEditorServices.getArg(args, "objectId");
		boolean isEmpty = false;

		//Control that a resource set for the opening can be find
		IKweAppResourcesTableFinder catalog = null;

		try {
			catalog = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, resSet, false);
		} catch (RuntimeException e) {
			System.out.println("Un Resource set ancien modele existe probablement deja pour cet opening set : " + e.getMessage());
		}
		
		List listOS = ((IKweSetupDataXMLParser)KweInterfacesServices.getBRServices()).getBusinessRuleOpeningSets(context); //Liste des opening set

		if (listOS != null) {
			for(Iterator its = listOS.iterator(); its.hasNext(); ) {
				IKweBROpeningSet os = (IKweBROpeningSet)its.next();
				
				if(os != null) {
					String osId = os.getId();
					if(resSet.equals(osId)) {
						List listO = os.getOpenings(); //Récupère les opening de l'Opening set courant
						if(listO != null) {
							Iterator ito = listO.iterator();
							BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", listO.size() + " openings found for the opening set " + osId);

							while (ito.hasNext()) {
								isEmpty = true; //Mise à true par défaut

								IKweBROpening o = (IKweBROpening)ito.next();

								//Création d'un HashMap pour chaque champ de l'objet
								Map hmO = new HashMap();

								//Récupération de l'identifiant de l'opening
								String oId = o.getId();

								//Control that the scope is correct
								PLMBreConstants.KweScopeType scope = PLMBreConstants.KweScopeType.fromInt(o.getScope());
								
								//Scope incorrect
								if (scope == PLMBreConstants.KweScopeType.BRCLIENTONLY) {
									continue;
								}

								String sTmp = BusinessRulesEditorServices.GetScopeType(context, scope);

								//Control that the execution type is correct
								PLMBreConstants.KweExecutionType exType = PLMBreConstants.KweExecutionType.fromInt(o.getExecutionType());
								String eTmp = BusinessRulesEditorServices.GetExecutionType(context, exType);

								//Ajout de la description de l'opening
								String nls = osId + "StringResource";
								String msg = oId + ".Description";
								String tmp = BusinessRulesEditorServices.getNLSMessage(context, msg, null, nls);
								
								if (tmp.equals(msg)) {
									tmp = "";
								}
								hmO.put("Description", tmp);

								//Ajout du libellé de l'opening
								msg = oId + ".Alias";
								tmp = BusinessRulesEditorServices.getNLSMessage(context, msg, null, nls);
								
								if (tmp.equals(msg)) {
									tmp = oId;
								}
								hmO.put("name", tmp);

								//Ajout du scope de l'opening
								hmO.put("Scope",sTmp);

								//Ajout de l'exécution type
								hmO.put("ExType",eTmp);

								//Ajout de l'OpeningSetId
								hmO.put("OpeningSetId", osId);

								//Ajout de businessRule
								hmO.put("Model", "PLMBusinessRule");

								//Ajout du FullId
								hmO.put("FullId", o.getFullId());
								
								//Ajout du kweType
								hmO.put("kweType", o.getKweType(context).getName());
								
								//Ajout de l'identifiant de l'objet
								hmO.put("id", oId);
								
								BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Opening : " + oId + "; Scope : " + sTmp + "; Execution type : " + eTmp);

								//Vérification s'il y a des Business rules sous l'opening
								if(catalog != null) {
									IKweAppResourceItem item = catalog.findResourceItem(oId);								
									if(item != null) {
										List r = item.getSubItems(context); //Liste des business rules associés à l'opening
										if(!r.isEmpty()) {
											Iterator it = r.iterator();
											
											while(it.hasNext()) {
												IKweAppResourceSubItem sItem = (IKweAppResourceSubItem)it.next();
												Object obj = sItem.getResource(context);
												if(obj != null) {
													isEmpty = false;
												}
											}
										}
									}
								}
								else {
									BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Can not find the RessourceTable");
								}
								
								//ajout du type spécial de l'objet
								if(isEmpty) {
									hmO.put("type","openingEmpty");
								}
								else {
									hmO.put("type","openingFull");
								}
								result.add(hmO);
							}
						}
						else {
							BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not find opening for this resource set");	
						}
					}
				}
			}
		}

		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "End getBROpenings");
		return result;
	}

	/*
	 * Retourne la liste des businessRules associés à un opening
	 */
	private MapList getBusinessRules(Context context, String[] args) throws Exception {
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Begin getBusinessRules");
		
		MapList result = new MapList();
		
		//Récupération de l'identifiant de l'opening dont il faut trouver les business rules associés
		String opening = BusinessRulesEditorServices.getArg(args, "objectId");
		
		//Récupération de l'identifiant de l'opening set dans lequel on cherche les business rules associés
		String resSet = BusinessRulesEditorServices.getArg(args, "parentId");
		
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Searching business rules for the opening " + opening);

		//Control that a resource set for the opening can be find
		IKweAppResourcesTableFinder catalog = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, resSet, false);

		if(catalog != null) {
			IKweAppResourceItem item = catalog.findResourceItem(opening);
			if(item != null) {
				List subItemList = item.getSubItems(context);
				Iterator subITIt = subItemList.iterator();
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", subItemList.size() + " Business rules found for the opening " + opening);
				IKweAppResourceSubItem sI = null;
				
				//Construction de la requête
				List rList = new ArrayList();
				while (subITIt.hasNext()) {
					sI = (IKweAppResourceSubItem)subITIt.next();
					rList.add(sI.getResource(context));
				}

				String[] listOID = new String[rList.size()];
				rList.toArray(listOID);
				BusinessObjectWithSelectList hmBrs = BusinessObject.getSelectBusinessObjectData(context, listOID, PLMBreConstants.objectSelects);
				BusinessObjectWithSelect objW = null;
				
				if (hmBrs != null) {
					BusinessObjectWithSelectItr brITR = new BusinessObjectWithSelectItr(hmBrs);
					while (brITR.next()) {
						objW = brITR.obj();
						String obj = objW.getName();
						String name = objW.getSelectData(PLMBreConstants.objectSelects.getElement(6));
						String model = objW.getSelectData(PLMBreConstants.objectSelects.getElement(3));
						String displayName = "";
						String strPrecedence = objW.getSelectData(PLMBreConstants.objectSelects.getElement(4));
						String kweType = objW.getSelectData(PLMBreConstants.objectSelects.getElement(5));
						displayName = name  + " " + kweType + " " + strPrecedence;
						
						HashMap hm = new HashMap();
						hm.put("name",displayName);
						hm.put("Model",model);
						hm.put("id", obj);
						
						IBreBusinessRule brInstance = null;
						
						if(obj != null && !obj.isEmpty()) {
							brInstance = BreFactory.getService().getBusinessRule(context, obj);
						}
						
						if(brInstance != null) {
							hm.put("FType", brInstance.getFactType(context));
							hm.put("type", "businessRule");
							hm.put("OpeningId", brInstance.getOpeningId(context));
							hm.put("OpeningSetId", resSet);
						}
						else {
							BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not find Business Rules information. BusinessRulesModeler problem");
						}
						
						BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Business rule : " + name + "; id : " + obj);
						result.add(hm);
					}
				}
				else {
					BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Waring ! Can not find the Business Rules. Query Fail");
				}
			}
		}
		else {
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Can not find the RessourceTable");
		}
		
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "End getBusinessRules");
		return result;
	}

	/*
	 * Retourne la liste des critères associés à un business rule pour un opening set
	 */
	private MapList getCriterion(Context context, String[] args) throws Exception {
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Begin getCriterion");
		
		MapList result = new MapList();
		
		//Récupération de l'identifiant du Business Rules où on doit chercher les critères
		String businessRule = BusinessRulesEditorServices.getArg(args, "objectId");
		
		//Récupération de l'identifiant de l'opening parent
		String opening = BusinessRulesEditorServices.getArg(args, "parentId");
		
		//Récupération de l'opening set parent
		String resSet = BusinessRulesEditorServices.getOpeningSetIdFromOpeningId(context, opening);
		
		//Control that a resource set for the opening can be find
		IKweAppResourcesTableFinder catalog = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, resSet, false);

		if(catalog != null) {
			IKweAppResourceItem item = catalog.findResourceItem(opening);
			
			if(item != null) {
				List subItemList = item.getSubItems(context);
				Iterator subITIt = subItemList.iterator();
				
				IKweAppResourceSubItem sI = null;
				
				//Recherche du bon business rules
				while(subITIt.hasNext()) {
					sI = (IKweAppResourceSubItem)subITIt.next();
					if(sI.getResource(context).equals(businessRule)) {
						break;
					}
					else {
						sI = null;
					}
				}
				
				if(sI != null) {
					List values = sI.getCriterionValues(context); //Liste des critères associées à ce businessRule
					BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", values.size() + " criterion found for the Business rule " + businessRule);
					Iterator bIT = values.iterator();
					IKweAppResourceCriterionValue v = null;
					
					while(bIT.hasNext()) {
						//Création d'un HashMap pour chaque champ de l'objet
						HashMap hm = new HashMap();
						
						//Récupération des informations de l'objet
						v = (IKweAppResourceCriterionValue)bIT.next();
						String idCrit = catalog.getUIIdFromObject(v); //id du critère
						String name = v.getName(context);
						String valueStr = "None";
						IKweValue val = v.getValue(context);
						if(val != null) {
							valueStr = val.asString();
						}
						
						//liste des HashMap de tous les critères
						hm.put("name", name);
						hm.put("id", resSet + ";" + opening + ";" + businessRule + ";" + idCrit);
						hm.put("type", "criterion");
						hm.put("value", valueStr);	
						
						BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Criterion : " + name + ";" + "Value : " + valueStr + ";ID : " + idCrit);
						result.add(hm);
					}
				}
			}
			else {
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not find the opening " + opening);
			}
		}
		else {
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Can not find the RessourceTable");
		}
		
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "End getCriterion");
		return result;
	}

	/*
	 * Création d'un business rule associé à un opening
	 */
	@ProgramCallable
	public HashMap<String, String> createBusinessRule(Context context, String[] args) {
		BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Begin createBusinessRule");
		String id = "";
		String openingSetId = "";
		String openingId = "";
		HashMap<String, String> result = new HashMap();
		boolean isCreated = false;

		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramList = (HashMap) programMap.get("paramMap");

			//Récupération de l'identifiant de l'opening
			openingId = BusinessRulesEditorServices.getParamMap(args, "openingId");

			//Récupération de l'identifiant de l'opening set
			openingSetId = BusinessRulesEditorServices.getParamMap(args, "resourceSetId");

			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "New business for the opening " + openingId + " of the openingSet " + openingSetId);

			//Control that a resource set for the opening can be find
			KweInterfacesServices.getDefaultResourceTable(context, openingSetId, false);

			//Création du nouveau businessRule
			IBreBusinessRule instance = BreFactory.getService().createBusinessRule(context, openingId);

			//Récupération et modification du v_Name de l'objet
			String vName = instance.getName(context);
			instance.setV_Name(context, vName);
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "V_name : " + vName);

			//Récupération et construction du message de création de l'objet
			Date d = new Date();
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, context.getLocale());
			String date = df.format(d);
			String user = context.getUser();
			String rawMsg = BusinessRulesEditorServices.getNLSMessage(context, "emxDataSpecialization.msg.CreateBody", new Object[] { user, date }, null);
			rawMsg = "/* " + rawMsg + " */";

			instance.setBody(context, rawMsg);
			instance.sethasPrecedence(context, false);		

			instance.commitLocalChanges(context);
			
			//Récupération de l'id de l'objet créé
			id = instance.getObjectId(context);
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Business rule ID : " + id);
			
			//L'identifiant du business rule n'est pas passé dans les paramètres de base, ajout manuel
			paramList.put("objectId", id);
			
			//Modification du Business Rule (lien vers le bon opening)
			updateBusinessRule(context, JPO.packArgs(programMap));
			
			isCreated = true;
		}
		catch (SecurityException | IllegalArgumentException | MatrixException me) {
			me.printStackTrace();
		}
		catch (RuntimeException ex) {
			System.out.println("Le resource Set ancien model " + ex.getMessage() + " est deja bindé sur le projet Corporate");
			result.put("isCreated", String.valueOf(isCreated));
			result.put("ancienModel", ex.getMessage());
			return result;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		result.put("isCreated", String.valueOf(isCreated));
		result.put("objectId", id);

		return result;
	}

	/*
	 * Suppression d'un business rules associé à un opening
	 */
	@ProgramCallable
	public void deleteBusinessRule(Context context, String[] args) throws Exception {
		//Déclaration des variables
		String businessRule = "";
		String openingId = "";
		String openingSetId = "";
		
		try {
			//Récupération de l'identifiant du business rules
			businessRule = BusinessRulesEditorServices.getParamMap(args, "objectId");
			
			//Récupération de l'identifiant de l'opening
			openingId = BusinessRulesEditorServices.getParamMap(args, "openingId");
			
			//Récupération de l'identifiant de l'opening set
			openingSetId = BusinessRulesEditorServices.getOpeningSetIdFromOpeningId(context, openingId);
			
			//Control that a resource set for the opening can be find
			IKweAppResourcesTableFinder catalog = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, openingSetId, false);

			if(catalog != null) {
				IKweAppResourceItem openingObj = catalog.findResourceItem(openingId);
				if(openingObj != null) {
					List subItemList = openingObj.getSubItems(context);
					Iterator subITIt = subItemList.iterator();
					
					IKweAppResourceSubItem sI = null;
					
					//Recherche du bon business rules
					while(subITIt.hasNext()) {
						sI = (IKweAppResourceSubItem)subITIt.next();
						if(businessRule.equals(sI.getResource(context))) {
							break;
						}
						else {
							sI = null;
						}
					}
					
					if(sI != null) {
						//Suppression du sub item avec l'opening
						openingObj.removeSubItem(context, sI);
						BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "The business rule " + businessRule + " has been unbound from the resource set " + openingSetId);
						
						//Récupération de l'objet
						IBreBusinessRule instance = BreFactory.getService().getBusinessRule(context, businessRule);
						//Suppression de l'objet
						instance.delete(context);
						//Commit de la suppression
						instance.commitLocalChanges(context);
						context.commit();
						BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "The business rule " + businessRule + " has been deleted");
					}
				}
				else {
					BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not find the opening " + openingId + " of the resource set " + openingSetId);
					context.abort();
				}
			}
			else {
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Can not find the RessourceTable");
				context.abort();
			}
		} 
		catch (MatrixException me) {
			me.printStackTrace();
			context.abort();
			throw me;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			context.abort();
			throw ex;
		}
	}
	
	/*
	 * Modification d'un business rules associé à un opening
	 */
	@ProgramCallable
	public void updateBusinessRule(Context context, String[] args) throws RuntimeException, MatrixException, Exception {
		//Déclaration des variables
		String name = "";
		String factType = "";
		String openingset = "";
		Boolean isNewRule = false;

		String ruleId = BusinessRulesEditorServices.getParamMap(args, "objectId"); //Business rules à modifier avec ses nouveaux attributs
		openingset = BusinessRulesEditorServices.getParamMap(args, "resourceSetId"); //L'Opening set eventuellement à lier au Business rules
		String newOpening = BusinessRulesEditorServices.getParamMap(args, "openingId"); //L'Openingid eventuellement à lier au Business rules
		
		//Modification du business rule existant
		if(openingset == null) {
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Updating an existing rule");
			IBreBusinessRule instance = BreFactory.getService().getBusinessRule(context, ruleId);
			
			newOpening = instance.getOpeningId(context);
			openingset = BusinessRulesEditorServices.getOpeningSetIdFromOpeningId(context, newOpening);
			factType = instance.getFactType(context);
			
			//Annuler les modifications
			instance.forgetLocalChanges(context);
		}
		//Mise à jour du business rule nouvellement créé
		else {
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Updating a new rule");
			isNewRule = true;
		}
		
		//On récupère l'objet catalogue
		IKweAppResourcesTableFinder finder = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, openingset, true);
		
		if(finder != null) {
			IKweAppResourceSubItem subItem = null;

			IKweAppResourceItem rtItem = finder.findResourceItem(newOpening);
			
			IKweValueFactory fact = KweInterfacesServices.getKweValueFactory();
			
			//Modification des attributs du business rule existant
			if(rtItem != null) {
				if(!isNewRule) {
					List subItemList = rtItem.getSubItems(context);
					Iterator it = subItemList.iterator();
					
					while(it.hasNext()) {
						IKweAppResourceSubItem sI = (IKweAppResourceSubItem)it.next();
						if(sI.getResource(context).equals(ruleId)) {
							subItem = sI;
							break;
						}
					}
					if(subItem != null) {
						List values = subItem.getCriterionValues(context);
						Iterator bIT = values.iterator();
						
						while(bIT.hasNext()) {
							IKweAppResourceCriterionValue v = (IKweAppResourceCriterionValue)bIT.next();
							name = v.getName(context);
							IKweValue valPtr = null;
							
							if (name.equals("FactType")) {
								valPtr = v.getValue(context);								
								if(valPtr != null && valPtr.asString().equals(factType)) {
									continue;
								}
								else {
									v.setValue(context, fact.createString(context, factType));
									BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Criterion FactType has been updated");
								}
							}
						}
					}
					else {
						BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not found the business rule under the opening set " + openingset);
					}
				}
				//Création d'un lien avec l'opening sélectionné lors de la création du Business Rule
				else {
					subItem = rtItem.addSubItem(context);
				    subItem.setResource(context, ruleId);
				    BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Business rule has been bound to the resource set " + openingset);	
				}
			}
			else {
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Warning ! Can not find the opening " + newOpening + " of the resource set " + openingset);
				context.abort();
				return;
			}
			context.commit();
		}
		else {
			context.abort();
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Can not find the RessourceTable");
		}
	}
	
	public Object setObjectiveEditable(Context context, String[] args) {
		StringList editableIDs = new StringList();
		HashMap programMap = null;
		
		try {
			programMap = (HashMap)JPO.unpackArgs(args);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		MapList objectList = (MapList)programMap.get("objectList");
		
		Iterator itr = objectList.iterator();
		while(itr.hasNext()) {
			HashMap hm = (HashMap) itr.next();
			String level = (String)hm.get("level");
			
			if(level.equals("3")) {
				editableIDs.add("true");
			}
			else {
				editableIDs.add("false");
			}
		}
		return editableIDs;
	}
	
	public Object setCriterion(Context context, String[] args) throws MatrixException {
		MatrixException e = null;
		IKweValue valPtr = null;

		try {
			//Récupération des datas
			String objectId = BusinessRulesEditorServices.getParamMap(args, "objectId");
			String newValue = BusinessRulesEditorServices.getParamMap(args, "New Value");

			IKweValue newKweValue = KweInterfacesServices.getKweValueFactory().createString(context,newValue);  
			
			String[] splitB = objectId.split(";");
			String resSet = splitB[0];
			String openingId = splitB[1];
			String rule = splitB[2];
			String idC = splitB[3];
			
			//Control that a resource set for the opening can be find
			IKweAppResourcesTableFinder finder = (IKweAppResourcesTableFinder)KweInterfacesServices.getDefaultResourceTable(context, resSet, false);
			
			IKweAppResourceCriterionValue v = (IKweAppResourceCriterionValue)finder.getObjectFromUIId(idC);
			
			String name = v.getName(context);
			
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "Modification of criterion " + name + " with new value : " + newValue);
			IKweAppResourceSubItem subItem = null;
			
			IKweAppResourceItem rtItem = finder.findResourceItem(openingId);
			
			//Recherche du business rule sous l'opening
			if(rtItem != null) {
				List subItemList = rtItem.getSubItems(context);
				Iterator it = subItemList.iterator();
				
				while(it.hasNext()) {
					IKweAppResourceSubItem sI = (IKweAppResourceSubItem)it.next();
					if(sI.getResource(context).equals(rule)) {
						subItem = sI;
						break;
					}
					else {
						subItem = null;
					}
				}
			}
			else {
				String textError = "Warning ! Can not find the opening " + openingId + " of the resource set.";
				BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", textError);
				context.abort();
				throw new Exception(textError);
			}			

			//Vérification des accès
			if(subItem != null) {
				List values = subItem.getCriterionValues(context);

				Iterator bIT = values.iterator();
				IKweAppResourceCriterionValue s = null;
				IKweAppResourceCriterionValue modified = null;
				
				//Récupération des nouvelles modifications
				while(bIT.hasNext()) {
					s = (IKweAppResourceCriterionValue)bIT.next(); //Récupération du critère
					
					if(s.getName(context).equals("FactType")) {
						valPtr = s.getValue(context); //Récupération du factType
					}
					if(s.getName(context).equals(name)) {
						modified = s; //Récupération du critère à modifier
					}
				}
				
				if(modified != null) {
					if(!modified.checkAuthorizedValue(context, newKweValue)) {
						String txt = "Value " + newKweValue.asString() + " unauthorized for " + name;
						e = new MatrixException(txt);
					}
				}
			}

			//Control that the New Value follow the specifications
			if(name.equals("FactType")) {
				//Control that the fact type can be find
				if(KweInterfacesServices.getKweDictionary().findType(context, newValue) == null) {
					String textError = BusinessRulesEditorServices.getNLSMessage(context, "emxDataSpecialization.ErrMsg.FactTypeNotMatch", new Object[] { newValue }, null);
					e = new MatrixException(textError);
				}
			}

			if(name.equals("Policy")) {
				//Control that the attachTo type is correct
				if(valPtr != null && !valPtr.asString().equals("None")) {
					String policy = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[] { valPtr.asString(), "policy" });
					
					if (policy != null && !policy.isEmpty()) {
						//Control that the new value is within the policy's list
						Boolean goodPolicy = false;
						String[] allowedPolicies = policy.split(",");
						
						for (String currentPolicy : allowedPolicies) {
							if (newValue.equals(currentPolicy)) {
								goodPolicy = true;
								break;
							}
						}

						//Throw an error if the policy does not match
						if (!goodPolicy) {
							String textError = BusinessRulesEditorServices.getNLSMessage(context, "emxDataSpecialization.ErrMsg.NoPolicyMatch", new Object[] { valPtr, policy },
							null);
							e = new MatrixException(textError);
						}
					}
					else {
						String textError = BusinessRulesEditorServices.getNLSMessage(context, "emxDataSpecialization.ErrMsg.NoPolicy",
						new Object[] { valPtr.asString() }, null);
						e = new MatrixException(textError);
					}
				}
				else {
					// Warn user
					String textError = BusinessRulesEditorServices.getNLSMessage(context, "emxDataSpecialization.ErrMsg.NeedFactType", null, null);
					e = new MatrixException(textError);
				}
			}

			//Throw exception if exists
			if(e != null) { throw e; }

			//Valeur mise à jour
			IKweValue newVal = KweInterfacesServices.getKweValueFactory().createString(context,newValue);
			
			//Sauvegarde
			v.setValue(context,newVal);
		}
		catch(MatrixException ex) {
			BusinessRulesEditorServices.printBusinessRulesTrace("BusinessRulesEditorTraces", "emxBusinessRulesEditor.setCriterion error : " + ex.getMessage());
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Return if the current user has VPLMAdmin role
	 * @param context
	 * @return true it is a VPLMAdmin, otherwise false
	 */
	public static boolean isAdminRole(Context context) {

		String sCtx  = context.getRole();
		String prefix = "ctx::";
		String roleName = "";
		boolean isAdmin = false;

		if (sCtx != null && sCtx.startsWith(prefix)) {
			//Se reposer sur le préfixe enleve ".all.all" ou ".Concept.Default"
			String sDelimiter = "[\\.]";
			String[] elts = sCtx.substring(prefix.length()).split(sDelimiter);

			if (elts.length == 3) {
				roleName = elts[0];
			}
		}

		if ("VPLMAdmin".equals(roleName)) isAdmin = true;

		return isAdmin;
	}
}
