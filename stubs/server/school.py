# Stand-in for the school server: the JSON API at http://api.school-app.example/api/... that UrlsRequest
# calls, and its small web pages (also on api.school-site.example), over the users, classes, feeds and
# news in data.json; what one call changes, later calls return.
import html, json, random, re, time
import upyun

HOST = 'http://api.school-app.example/api/'
PAGE = 3


class Refuse(Exception):
    pass


def num(s):
    try:
        return int(s)
    except (TypeError, ValueError):
        return 0


def user_by(state, uid):
    return next((u for u in state.data['users'] if u['uid'] == uid), None)


def user(state, q):
    u = user_by(state, num(q.get('memberid')))
    if not u:
        raise Refuse(404, '用户不存在')
    return u


def feed(state, q):
    f = next((f for f in state.data['feeds'] if f['feed_id'] == num(q.get('feedid'))), None)
    if not f:
        raise Refuse(404, '动态不存在')
    return f


def classes_of(state, uid):
    return [c for c in state.data['classes'] if uid in c['members']]


def school(state, sid):
    return next((s for s in state.data['schools'] if s['sid'] == sid), {'name': '', 'logo': ''})


def info(state, u, full=False):
    d = {k: u[k] for k in ('uid', 'sid', 'usertype', 'realname', 'type', 'mobile', 'avatar', 'sns')}
    d['school'] = school(state, u['sid'])['logo']
    if full:
        d['token'] = u['token']
        d['home'] = [member(state, user_by(state, k)) for k in u['home']]
    return d


def member(state, u):
    return {k: str(v) for k, v in info(state, u).items() if k != 'sns'}


def page_of(items, q):
    p = max(1, num(q.get('page')))
    return items[(p - 1) * PAGE:p * PAGE]


def feed_json(state, f, me, detail=False):
    cs = [c for c in state.data['comments'] if c['feed_id'] == f['feed_id']]
    d = {'feed_id': f['feed_id'], 'uid': f['uid'], 'comment_count': len(cs), 'publish_time': f['time'],
         'feed_content': f['content'], 'user_info': info(state, user_by(state, f['uid'])),
         'attach': [[{'thumb': a} for a in f['attach']]]}
    if detail:
        d.update(content=f['content'], repost_count=0, is_repost=0, is_del=0, is_audit=1,
                 iscoll=int((me['uid'], f['feed_id']) in state.colls),
                 commentlist=[[dict(comment_id=c['comment_id'], uid=c['uid'], to_uid=0, to_comment_id=0, storey=i + 1,
                                    is_del=0, is_audit=1, feed_id=c['feed_id'], ctime=c['time'], data='',
                                    content=c['content'], user_info=info(state, user_by(state, c['uid'])))
                               for i, c in reversed(list(enumerate(cs)))]])
    return d


def next_id(state, items, key):
    state.last[key] = max([state.last.get(key, 0)] + [x[key] for x in items]) + 1
    return state.last[key]


def now():
    return time.strftime('%Y-%m-%d %H:%M')


# ---- user ----
def sendcode(state, q):
    m = q.get('mobile', '')
    if not re.fullmatch(r'1\d{10}', m):
        raise Refuse(400, '手机号码格式不正确')
    if not any(u['mobile'] == m for u in state.data['users']):
        raise Refuse(404, '该手机号未注册')
    state.codes[m] = '%06d' % random.randrange(10 ** 6)
    state.log('verify code %s %s' % (m, state.codes[m]))
    return {'message': '验证码已发送'}


def login(state, q):
    m, code = q.get('username', ''), q.get('password', '')
    if not code or state.codes.get(m) != code:
        raise Refuse(400, '验证码错误')
    del state.codes[m]
    return {'uid': next(u['uid'] for u in state.data['users'] if u['mobile'] == m)}


def getuserinfo(state, q):
    return info(state, user(state, q), True)


def get_user_class(state, q):
    return {'list': [{'id': str(c['id']), 'name': c['name'], 'thumb': c['thumb'],
                      'groupUser': [member(state, user_by(state, k)) for k in c['members']]}
                     for c in classes_of(state, user(state, q)['uid'])]}


def class_user_info(state, q):
    u, cid = user(state, q), q.get('classid', '')
    cs = [c for c in state.data['classes'] if str(c['id']) == cid] if cid else classes_of(state, u['uid'])
    if cid and not cs:
        raise Refuse(404, '班级不存在')
    uids = list(dict.fromkeys(k for c in cs for k in c['members']))
    return {'list': [member(state, user_by(state, k)) for k in uids]}


def point(state, q):
    us = [u for u in state.data['users'] if u['sid'] == num(q.get('sid')) and u['usertype'] == 1]
    return {'list': [{'uid': u['uid'], 'counts': u['point'], 'avatar': u['avatar'], 'realname': u['realname']}
                     for u in sorted(us, key=lambda u: -u['point'])]}


def invite(state, q):
    u, m, t = user(state, q), q.get('mobile', ''), q.get('type', '').strip()
    if not t:
        raise Refuse(400, '亲属关系不能为空')
    if not re.fullmatch(r'1\d{10}', m):
        raise Refuse(400, '请输入正确的手机号码')
    if any(x['mobile'] == m for x in state.data['users']):
        raise Refuse(400, '该手机号已注册')
    if len(u['home']) >= 5:
        raise Refuse(400, '最多邀请5位亲属')
    k = dict(uid=next_id(state, state.data['users'], 'uid'), sid=u['sid'], usertype=3, realname=u['realname'], type=t,
             mobile=m, avatar=u['avatar'], sns='', point=0, home=[])
    k['token'] = 'tok-%d' % k['uid']
    state.data['users'].append(k)
    u['home'].append(k['uid'])
    for c in classes_of(state, u['uid']):
        c['members'].append(k['uid'])
    return {'uid': k['uid']}


def avatar(state, q):
    u, key = user(state, q), upyun.find(state, q.get('avatar', ''))
    if not key:
        raise Refuse(400, '头像图片未上传')
    u['avatar'] = upyun.url_of(state, key)
    return {'avatar': u['avatar']}


def add_mail(state, q):
    u = user(state, q)
    for f, msg in (('title', '标题不能为空'), ('content', '内容不能为空')):
        if not q.get(f, '').strip():
            raise Refuse(400, msg)
    mail = {k: q.get(k, '') for k in ('title', 'content', 'author', 'mobile', 'sns')}
    state.mails.append(dict(mail, uid=u['uid'], sid=u['sid'], time=now()))
    state.log('mail to the principal of school %d: %s' % (u['sid'], mail))
    return {'id': len(state.mails)}


# ---- feed ----
def render(state, q):
    u, t = user(state, q), q.get('type')
    if t == 'following':
        mates = {k for c in classes_of(state, u['uid']) for k in c['members']} | {u['uid']}
        fs = [f for f in state.data['feeds'] if f['uid'] in mates]
    elif t == 'all':
        fs = state.data['feeds']
    else:
        raise Refuse(400, 'type 只能是 following 或 all')
    fs = sorted(fs, key=lambda f: -f['feed_id'])
    return {'list': [[feed_json(state, f, u) for f in page_of(fs, q)]]}


def getfeedinfo(state, q):
    return feed_json(state, feed(state, q), user(state, q), True)


def postfeed(state, q):
    u, content, urls = user(state, q), q.get('content', '').strip(), []
    for a in filter(None, q.get('attach_id', '').split('|')):
        key = upyun.find(state, ''.join(a.split(',')[:2]))
        if not key:
            raise Refuse(400, '图片未上传')
        urls.append(upyun.url_of(state, key))
    if not content and not urls:
        raise Refuse(400, '内容不能为空')
    f = dict(feed_id=next_id(state, state.data['feeds'], 'feed_id'), uid=u['uid'], time=now(), content=content, attach=urls)
    state.data['feeds'].append(f)
    return {'feed_id': f['feed_id']}


def addcomment(state, q):
    f, u, content = feed(state, q), user(state, q), q.get('content', '').strip()
    if not content:
        raise Refuse(400, '评论内容不能为空')
    c = dict(comment_id=next_id(state, state.data['comments'], 'comment_id'), feed_id=f['feed_id'], uid=u['uid'],
             time=now(), content=content)
    state.data['comments'].append(c)
    return {'comment_id': c['comment_id']}


def collect(on):
    def call(state, q):
        f, u = feed(state, q), user(state, q)
        (state.colls.add if on else state.colls.discard)((u['uid'], f['feed_id']))
        return {'iscoll': int(on)}
    return call


def removefeed(state, q):
    f, u = feed(state, q), user(state, q)
    if f['uid'] != u['uid']:
        raise Refuse(403, '只能删除自己的动态')
    state.data['feeds'].remove(f)
    state.data['comments'] = [c for c in state.data['comments'] if c['feed_id'] != f['feed_id']]
    state.colls = {c for c in state.colls if c[1] != f['feed_id']}
    return {'feed_id': f['feed_id']}


# ---- news ----
def news(state, cat, sid):
    return sorted((n for n in state.data['news'] if n['categoryid'] == cat and (not sid or n['sid'] == sid)),
                  key=lambda n: n['time'], reverse=True)


def news_list(state, q):
    cat, ns = num(q.get('categoryid')), news(state, num(q.get('categoryid')), num(q.get('sid')) or -1)
    if cat == 1:
        return {'pic': [{'recommend_pic': n['banner'], 'url': HOST + 'news/d?id=%d' % n['id']} for n in ns if 'banner' in n],
                'list': [{'categoryid': 1, 'thumb': n['thumb'], 'title': n['title'], 'url': 'news/d?id=%d' % n['id']}
                         for n in page_of(ns, q)]}
    if cat == 2:
        return {'list': [{'id': n['id'], 'title': n['title'], 'categoryid': 2, 'createtime': n['time'],
                          'thumb': [{'thumb': p} for p in n['pics']]} for n in page_of(ns, q)]}
    raise Refuse(400, '没有这个栏目')


API = {'user/sendcode': sendcode, 'user/login': login, 'user/getuserinfo': getuserinfo,
       'user/getUserClass': get_user_class, 'user/getClassUserInfo': class_user_info, 'user/point': point,
       'user/invite': invite, 'user/avatar': avatar, 'user/addMail': add_mail,
       'feed/render': render, 'feed/getfeedinfo': getfeedinfo, 'feed/postfeed': postfeed,
       'feed/addcomment': addcomment, 'feed/addcollection': collect(True), 'feed/delCollection': collect(False),
       'feed/removefeed': removefeed, 'news/l': news_list}


def web(state, key, q):
    """A small HTML page: a page of data.json's "pages", or a dynamic (news/d?id=)."""
    e = html.escape
    if key == 'news/d':
        n = next((n for n in state.data['news'] if n['id'] == num(q.get('id'))), None)
        if not n:
            return 404, '没有找到', '<p>这条动态不存在。</p>'
        return 200, n['title'], '<p>%s %s</p><p>%s</p>%s' % (
            e(school(state, n['sid'])['name']), e(n['time']), e(n.get('text', '')),
            ''.join('<img src="%s" width="120">' % e(p) for p in n.get('pics', [n.get('thumb')])))
    p = state.data['pages'][key]
    body = '<p>%s %s</p>' % (e(school(state, num(q.get('sid')))['name']), e(p['text']))
    links = [('/api/news/d?id=%d' % n['id'], n['title']) for n in news(state, p.get('news'), num(q.get('sid')))]
    links += [('/api/' + k, state.data['pages'][k]['title']) for k in p.get('links', [])]
    return 200, p['title'], body + '<ul>%s</ul>' % ''.join('<li><a href="%s">%s</a></li>' % (e(h), e(t)) for h, t in links)


def handle(state, req):
    key = req.path[len('/api/'):] if req.path.startswith('/api/') else None
    with state.lock:
        if key in state.data['pages'] or key == 'news/d':
            st, title, body = web(state, key, req.query)
            page = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1>%s</body></html>'
            return st, {'Content-Type': 'text/html; charset=utf-8'}, (page % (html.escape(title), html.escape(title), body)).encode()
        try:
            if key not in API:
                raise Refuse(404, '接口不存在')
            st, out = 200, API[key](state, req.query)
        except Refuse as r:
            st, out = r.args[0], {'message': r.args[1]}
    return st, {'Content-Type': 'application/json; charset=utf-8'}, json.dumps(out, ensure_ascii=False).encode()
